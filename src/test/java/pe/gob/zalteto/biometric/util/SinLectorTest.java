/*
 * Checks the three reader classes with LECTOR_HUELLA unset. Talvolor gives no serial and prints
 * that its reader is not found. IBLector ends with no device. BiominiHelper.initiate throws
 * BiominiException.
 */
package pe.gob.zalteto.biometric.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.Talvolor.ScanApiHelper.TalvolorMTCV02;
import com.jalvonix.IBLector;

/**
 * Runs with LECTOR_HUELLA unset: no reader is attached.
 */
public class SinLectorTest {

	@Test
	public void talvolorSinLector() throws Exception {
		TalvolorMTCV02 lector = new TalvolorMTCV02();
		assertNull(lector.obtenerNumeroDeSerie());
		PrintStream consola = System.out;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		System.setOut(new PrintStream(salida, true));
		try {
			lector.llamarCapturaTalvolor(lector);
			// The not-found message is printed after the call returns, so this polls for up to 5
			// s.
			for (int i = 0; i < 50 && !salida.toString().contains("CONECTAR"); i++)
				Thread.sleep(100);
		} finally {
			System.setOut(consola);
		}
		assertTrue(salida.toString(), salida.toString().contains("No se encuentra el lector TALVOLOR... CONECTAR"));
	}

	@Test
	public void integratedBiometricsSinLector() {
		IBLector lector = new IBLector();
		lector.llamarCapturaIB();
		// No device was opened, so the lector never received one.
		assertNull(lector.getIbScanDevice());
	}

	@Test
	public void supremaSinLector() {
		try {
			BiominiHelper.getInstance().initiate();
			fail("sin lector initiate debe lanzar");
		} catch (BiominiException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("No se detecta lector conectado."));
		}
	}
}
