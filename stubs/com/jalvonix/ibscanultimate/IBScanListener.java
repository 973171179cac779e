/*
 * STAND-IN, not part of the library: a plain replacement for the Integrated Biometrics reader's
 * SDK, with only the members IBLector uses. The reader is simulated by simulador.LectorHuella
 * (the environment variable LECTOR_HUELLA).
 */
package com.jalvonix.ibscanultimate;

public interface IBScanListener {

	void scanDeviceCountChanged(int deviceCount);

	void scanDeviceInitProgress(int deviceIndex, int progressValue);

	void scanDeviceOpenComplete(int deviceIndex, IBScanDevice device, IBScanException exception);
}
