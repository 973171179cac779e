/*
 * Tests the singleton BiominiHelper against the simulated reader. Before each test the sample PGM
 * is put at the LECTOR_HUELLA path and initiate is called on the shared instance, so a shutdown
 * from one test is undone before the next. The tests cover a single capture, capture with no
 * finger, continuous capture until abort, capture after shutdown, and padding a frame with
 * getDesiredRaw.
 */
package pe.gob.zalteto.biometric.util;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class BiominiHelperTest {

	/**
	 * Paths.get throws on null, so this class fails to load unless LECTOR_HUELLA is set.
	 */
	private static final Path HUELLA = Paths.get(System.getenv("LECTOR_HUELLA"));
	private final BiominiHelper biomini = BiominiHelper.getInstance();

	@Before
	public void ponerDedo() throws Exception {
		Files.copy(Paths.get("stubs", "huella.pgm"), HUELLA, StandardCopyOption.REPLACE_EXISTING);
		biomini.initiate();
	}

	@Test
	public void capturaUnaHuellaConLfd() throws Exception {
		assertTrue(biomini.getScannerID().length() > 0);
		assertNotNull(biomini.getScannerType());
		List<BiominiImage> frames = new ArrayList<>();
		biomini.capture(true, frames::add);
		assertEquals(1, frames.size());
		byte[] pgm = Files.readAllBytes(HUELLA);
		BiominiImage frame = frames.get(0);
		assertEquals(256, frame.getWidth());
		assertEquals(288, frame.getHeight());
		// The frame's raw pixels are exactly the last 256*288 bytes of the PGM, after its header.
		assertArrayEquals(Arrays.copyOfRange(pgm, pgm.length - 256 * 288, pgm.length), frame.getRaw());
	}

	@Test
	public void sinDedoLanzaElErrorDeCaptura() throws Exception {
		// With no file at the path there is no finger, so the callback must never run.
		Files.delete(HUELLA);
		try {
			biomini.capture(true, frame -> fail("sin dedo no hay frame"));
			fail("debio lanzar BiominiException");
		} catch (BiominiException e) {
			assertEquals(BiominiErrorCode.UFS_ERR_CAPTURE_FAILED, biomini.getErrorCode());
			// The exception message includes the library's error text for the stored code.
			assertTrue(e.getMessage(), e.getMessage().contains(biomini.getErrorMessage()));
		}
	}

	@Test
	public void capturaContinuaHastaAbortar() throws Exception {
		List<BiominiImage> frames = new ArrayList<>();
		biomini.capture(false, frames::add);
		// a collection must not stop the frames
		for (int i = 0; i < 50 && frames.size() < 3; i++) {
			// Forcing collections while frames arrive lets a callback object that is not held
			// strongly be freed.
			System.gc();
			Thread.sleep(100);
		}
		biomini.abort();
		int capturados = frames.size();
		assertTrue(capturados >= 3);
		// No frame may arrive during the 300 ms after abort.
		Thread.sleep(300);
		assertEquals(capturados, frames.size());
	}

	@Test
	public void shutdownCierraLaLibreria() {
		biomini.shutdown();
		try {
			// A null callback is enough here, since the failure comes before any frame is
			// delivered.
			biomini.capture(true, null);
			fail("tras shutdown la libreria no captura");
		} catch (BiominiException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("UFS_GetScannerNumber"));
		}
	}

	@Test
	public void getDesiredRawCentraLaHuella() {
		List<BiominiImage> frames = new ArrayList<>();
		biomini.capture(true, frames::add);
		BiominiImage frame = frames.get(0);
		byte[] lienzo = frame.getDesiredRaw(259, 290, (byte) 7);
		// 3 columns of padding: 1 on the left, 2 on the right; 1 row above and 1 below
		assertEquals(259 * 290, lienzo.length);
		assertEquals(7, lienzo[259 + 0]);
		assertEquals(frame.getRaw()[0], lienzo[259 + 1]);
		assertEquals(frame.getRaw()[255], lienzo[259 + 256]);
		assertEquals(7, lienzo[259 + 257]);
		// The last pixel lands at row 1 + 287 = 288 and column 1 + 255 = 256.
		assertEquals(frame.getRaw()[256 * 288 - 1], lienzo[288 * 259 + 256]);
		assertEquals(7, lienzo[289 * 259 + 1]);
		try {
			// A width of 255 is below the frame's 256 and must be rejected.
			frame.getDesiredRaw(255, 290, (byte) 0);
			fail("un lienzo menor que la huella debe lanzar");
		} catch (IllegalArgumentException e) {
		}
	}
}
