/*
 * Tests TalvolorMTCV02 against the simulated reader. Before each test, the sample PGM is copied to
 * the path in LECTOR_HUELLA, which puts a finger on the sensor. One test reads the serial twice.
 * The other starts a capture with a low-contrast copy of the finger, then puts the real finger
 * back and waits for the capture to finish.
 */
package com.Talvolor.ScanApiHelper;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Base64;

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
		TalvolorMTCV02 lector = new TalvolorMTCV02();
		assertNotNull(lector.obtenerNumeroDeSerie());
		// the reader is closed again, so it can be opened once more
		assertNotNull(lector.obtenerNumeroDeSerie());
	}

	@Test
	public void capturaDosHuellas() throws Exception {
		// a flat copy of the finger: its liveness score, 0.25, is below the threshold
		byte[] pgm = Files.readAllBytes(Paths.get("stubs", "huella.pgm"));
		byte[] plana = pgm.clone();
		// The pixels are the last 256*288 bytes, after the PGM header. Each pixel p becomes 96 +
		// p/4, so 200 gives 146 and every value lands in 96..159, a quarter of the original
		// spread.
		for (int i = pgm.length - 256 * 288; i < pgm.length; i++)
			plana[i] = (byte) (96 + (pgm[i] & 0xFF) / 4);
		Files.write(Paths.get(System.getenv("LECTOR_HUELLA")), plana);
		PrintStream consola = System.out;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		// Autoflush makes each printed line visible to the polling below as soon as it is written.
		System.setOut(new PrintStream(salida, true));
		TalvolorMTCV02 lector = new TalvolorMTCV02();
		try {
			lector.setUmbralAlfd(0.5f);
			lector.llamarCapturaTalvolor(lector);
			Thread.sleep(1000);
			// One second with the flattened finger must not yield an accepted image.
			assertFalse(salida.toString().contains("IMAGEN LISTA"));
			Files.write(Paths.get(System.getenv("LECTOR_HUELLA")), pgm);
			// Waits up to 10 s (100 × 100 ms) for the end message.
			for (int i = 0; i < 100 && !salida.toString().contains("initBiometrico_Fut - FIN"); i++)
				Thread.sleep(100);
		} finally {
			System.setOut(consola);
		}
		// Splitting with limit -1 keeps the trailing empty piece, so the piece count minus one is
		// the number of occurrences: two markers give three pieces.
		assertEquals(salida.toString(), 2, salida.toString().split("IMAGEN LISTA\\.", -1).length - 1);
		assertTrue(salida.toString().contains("initBiometrico_Fut - FIN"));
		assertEquals(256 * 288, lector.getWSQImage().length);
		// The stored image decodes to exactly the pixels of the real finger, not the flattened
		// one.
		assertArrayEquals(Arrays.copyOfRange(pgm, pgm.length - 256 * 288, pgm.length),
				Base64.getDecoder().decode(lector.getStrFingerImage()));
	}
}
