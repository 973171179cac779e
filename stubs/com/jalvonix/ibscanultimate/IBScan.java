/*
 * STAND-IN, not part of the library: a plain replacement for the Integrated Biometrics reader's
 * SDK, with only the members IBLector uses. The reader is simulated by simulador.LectorHuella
 * (the environment variable LECTOR_HUELLA).
 */
package com.jalvonix.ibscanultimate;

import simulador.LectorHuella;

public class IBScan {

	private static final IBScan INSTANCE = new IBScan();

	public static IBScan getInstance() {
		return INSTANCE;
	}

	/** No reader is plugged in or out while the program runs: the listener is never called. */
	public void setScanListener(IBScanListener listener) {
	}

	public int getDeviceCount() {
		return LectorHuella.ruta() == null ? 0 : 1;
	}

	public IBScanDevice openDevice(int deviceIndex) throws IBScanException {
		if (deviceIndex < 0 || deviceIndex >= getDeviceCount())
			throw new IBScanException(IBScanException.Type.DEVICE_NOT_FOUND, "No hay lector con indice " + deviceIndex);
		return new IBScanDevice();
	}
}
