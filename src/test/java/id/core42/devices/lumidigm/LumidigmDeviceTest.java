/*
 * Tests LumidigmDevice using a listener that records each callback as a line in recibido. The
 * first test expects the helper under stubs/ to fail verification, with no callback made. The
 * second calls the private processMessage by reflection with three JSON messages of known types
 * and one of an unknown type.
 */
package id.core42.devices.lumidigm;

import static org.junit.Assert.*;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import id.core42.devices.lumidigm.model.DeviceInfo;

public class LumidigmDeviceTest {

	private final List<String> recibido = new ArrayList<>();
	private final DeviceListener listener = new DeviceListenerAdapter() {
		@Override
		public void onMessage(String message) {
			recibido.add("mensaje " + message);
		}

		@Override
		public void onError(String errorCode) {
			recibido.add("error " + errorCode);
		}

		@Override
		public void onGetInfo(DeviceInfo deviceInfo) {
			recibido.add("info " + deviceInfo.getModel() + " " + deviceInfo.getSerie());
		}
	};

	@Test
	public void laVerificacionRechazaUnAuxiliarDistinto() throws Exception {
		// LumidigmMTC reports the same failed verification as null, where LumidigmDevice throws.
		assertNull(new LumidigmMTC().getInfo());
		try {
			new LumidigmDevice().getInfo(listener);
			fail("el auxiliar de stubs/ no puede pasar la verificacion");
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("VCOM"));
		}
		assertTrue(recibido.isEmpty());
	}

	@Test
	public void procesaLasRespuestasDelAuxiliar() throws Exception {
		Method processMessage = LumidigmDevice.class.getDeclaredMethod("processMessage", String.class,
				DeviceListener.class);
		processMessage.setAccessible(true);
		LumidigmDevice device = new LumidigmDevice();
		// The first element of info is read as the model and the second as the serial, giving
		// "info M320 SN77".
		processMessage.invoke(device, "{\"type\":\"getInfoResult\",\"data\":{\"info\":[\"M320\",\"SN77\"]}}", listener);
		processMessage.invoke(device, "{\"type\":\"errorResult\",\"data\":{\"errorCode\":\"E5\"}}", listener);
		processMessage.invoke(device, "{\"type\":\"messageEvent\",\"data\":{\"message\":\"Coloque el dedo\"}}", listener);
		assertEquals("[info M320 SN77, error E5, mensaje Coloque el dedo]", recibido.toString());
		try {
			processMessage.invoke(device, "{\"type\":\"otro\",\"data\":{}}", listener);
			fail("un tipo desconocido debe lanzar");
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause() instanceof UnsupportedOperationException);
		}
	}
}
