/*
 * STAND-IN, not part of the library: a plain replacement for the Integrated Biometrics reader's
 * SDK, with only the members IBLector uses. The reader is simulated by simulador.LectorHuella
 * (the environment variable LECTOR_HUELLA).
 */
package com.jalvonix.ibscanultimate;

public class IBScanException extends Exception {

	public enum Type {
		DEVICE_NOT_FOUND, DEVICE_NOT_OPENED, NOT_SUPPORTED
	}

	private final Type type;

	public IBScanException(Type type, String message) {
		super(message);
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
