/*
 * Fetches the device info synchronously by running LumidigmDevice.getInfo with a listener that
 * keeps the DeviceInfo it reports, and returns null when anything fails.
 */
package id.core42.devices.lumidigm;

import id.core42.devices.lumidigm.model.DeviceInfo;

import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LumidigmMTC {
 
	private static final Logger LOG = LoggerFactory.getLogger(LumidigmMTC.class);

	private Properties messages;
	private DeviceInfo deviceInfo;

	public LumidigmMTC() {
		try {
			messages = new Properties();
			messages.load(getClass().getClassLoader().getResourceAsStream("lumimessages.properties"));
		} catch (IOException e) {
			LOG.error("ERROR AL CARGAR PROPERTIES. " + e.getMessage());
		}
	}

	/**
	 * Clears deviceInfo first, so a run with no getInfoResult line, an error event or an exception
	 * returns null. Each call builds a new LumidigmDevice, which installs its files again.
	 */
	public DeviceInfo getInfo() {
		final String METHODNAME = "getInfo - ";
		LOG.debug(METHODNAME + "INI");
		deviceInfo = null;
		try {
			Device device = new LumidigmDevice();
			device.getInfo(new DeviceListenerAdapter() {
				@Override
				public void onGetInfo(DeviceInfo info) {
					deviceInfo = info;
				}
				@Override
				public void onError(String errorCode) {
					LOG.error(METHODNAME + "ERROR al ontener informacion del lector HID: " + errorCode);
				}
			});
		} catch (Exception e) {
			// Restores the interrupt flag, which is cleared when InterruptedException is caught.
			if (e instanceof InterruptedException)
				Thread.currentThread().interrupt();
			e.printStackTrace();
			LOG.error(METHODNAME + "ERROR: " + e.getMessage());
			deviceInfo = null;
		}
		LOG.debug(METHODNAME + "FIN");
		return deviceInfo;
	}
}
