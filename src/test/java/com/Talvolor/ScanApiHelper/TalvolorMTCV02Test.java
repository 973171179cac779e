package com.Talvolor.ScanApiHelper;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;

public class TalvolorMTCV02Test {

	@Before
	public void ponerDedo() throws Exception {
		Files.copy(Paths.get("stubs", "huella.pgm"), Paths.get(System.getenv("LECTOR_HUELLA")),
				StandardCopyOption.REPLACE_EXISTING);
	}

	@Test
	public void obtieneElNumeroDeSerie() {
		assertNotNull(new TalvolorMTCV02().obtenerNumeroDeSerie());
	}

	@Test
	public void capturaDosHuellas() throws Exception {
		PrintStream consola = System.out;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		System.setOut(new PrintStream(salida, true));
		try {
			TalvolorMTCV02 lector = new TalvolorMTCV02();
			lector.setUmbralAlfd(0.5f);
			lector.llamarCapturaTalvolor(lector);
			for (int i = 0; i < 100 && !salida.toString().contains("initBiometrico_Fut - FIN"); i++)
				Thread.sleep(100);
		} finally {
			System.setOut(consola);
		}
		assertEquals(salida.toString(), 2, salida.toString().split("IMAGEN LISTA\\.", -1).length - 1);
		assertTrue(salida.toString().contains("initBiometrico_Fut - FIN"));
	}
}
