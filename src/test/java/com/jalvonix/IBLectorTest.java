package com.jalvonix;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.jalvonix.ibscanultimate.IBScanDevice;
import com.jalvonix.ibscanultimate.IBScanDevice.ImageData;

public class IBLectorTest {

	@Test
	public void abreReabreYCierraElLector() {
		IBLector lector = new IBLector();
		lector.openDevice();
		IBScanDevice primero = lector.getIbScanDevice();
		assertTrue(primero.isOpened());
		lector.openDevice();
		assertFalse(primero.isOpened());
		assertTrue(lector.getIbScanDevice().isOpened());
		lector.closeDevice();
		assertFalse(lector.getIbScanDevice().isOpened());
	}

	@Test
	public void capturaDosHuellasYCierra() throws Exception {
		Files.copy(Paths.get("stubs", "huella.pgm"), Paths.get(System.getenv("LECTOR_HUELLA")),
				StandardCopyOption.REPLACE_EXISTING);
		IBLector lector = new IBLector();
		lector.llamarCapturaIB();
		IBScanDevice primero = lector.getIbScanDevice();
		// while the first result waits, the Swing event thread stays free
		Thread.sleep(500);
		long inicio = System.currentTimeMillis();
		// An empty task on the event thread finishes within a second only if nothing else is
		// holding that thread.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertTrue(System.currentTimeMillis() - inicio < 1000);
		// Waits up to 15 s (150 × 100 ms) until the device has been replaced and the replacement
		// closed.
		for (int i = 0; i < 150 && (lector.getIbScanDevice() == primero || lector.getIbScanDevice().isOpened()); i++)
			Thread.sleep(100);
		assertNotSame(primero, lector.getIbScanDevice());
		assertFalse(lector.getIbScanDevice().isOpened());
		assertEquals(Integer.valueOf(1), lector.getCantHuellasCapturadas());
	}

	@Test
	public void redimensionarRellenaAlrededor() {
		ImageData image = new ImageData();
		image.buffer = new byte[] { 1, 2, 3, 4, 5, 6 };
		image.width = 3;
		image.height = 2;
		// For a 3x2 image on a 6x4 canvas: left = (6-3)/2 = 1 and top = (4-2)/2 = 1. Row 1 is then
		// 9,1,2,3,9,9, so the odd extra column of fill goes to the right.
		byte[] lienzo = new IBLector().redimensionar(image, 6, 4, (byte) 9);
		assertArrayEquals(new byte[] { 9, 9, 9, 9, 9, 9, 9, 1, 2, 3, 9, 9, 9, 4, 5, 6, 9, 9, 9, 9, 9, 9, 9, 9 }, lienzo);
		try {
			new IBLector().redimensionar(image, 2, 4, (byte) 9);
			fail("un lienzo menor que la imagen debe lanzar");
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void leerArchivoWSQDevuelveYBorra() throws Exception {
		File wsq = File.createTempFile("huella", ".wsq");
		Files.write(wsq.toPath(), new byte[] { 1, 2, 3 });
		assertArrayEquals(new byte[] { 1, 2, 3 }, new IBLector().leerArchivoWSQ(wsq.getPath()));
		assertFalse(wsq.exists());
		// A second read of the deleted path returns null instead of throwing.
		assertNull(new IBLector().leerArchivoWSQ(wsq.getPath()));
	}
}
