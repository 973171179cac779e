/*
 * STAND-IN, not part of the library: a plain replacement for the Talvolor reader's SDK class
 * Scanner, with only the methods TalvolorMTCV02 calls, spelt as it calls them. The reader is
 * simulated by simulador.LectorHuella (the environment variable LECTOR_HUELLA).
 */
package com.Talvolor.ScanApiHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import simulador.LectorHuella;

public class Scanner {

	/** The reader is opened by one Scanner at a time, until that one closes it. */
	private static final AtomicBoolean EN_USO = new AtomicBoolean();

	private boolean abierto;
	private int ancho;
	private int alto;
	private byte[] ultimoFrame;
	private String error = "";

	public boolean OpenDevice() {
		abierto = LectorHuella.ruta() != null && EN_USO.compareAndSet(false, true);
		return ok(abierto, "Lector no conectado o en uso");
	}

	public String GetSerialNumber() {
		return abierto ? LectorHuella.serie() : null;
	}

	public String GetVersionInfo() {
		return abierto ? "Lector simulado " + LectorHuella.ruta() : null;
	}

	public boolean GetImageSize() {
		LectorHuella huella = huella();
		if (huella == null)
			return false;
		ancho = huella.ancho;
		alto = huella.alto;
		return true;
	}

	public int GetImageWidth() {
		return ancho;
	}

	public int GetImaegHeight() {
		return alto;
	}

	public boolean SetOptions(int mask, int flags) {
		return ok(abierto, "Lector no abierto");
	}

	public boolean SetProperty(int property, int value) {
		return ok(abierto, "Lector no abierto");
	}

	public boolean SetDiodesStatus(int green, int red) {
		return ok(abierto, "Lector no abierto");
	}

	public boolean GetFrame(byte[] image) {
		LectorHuella huella = huella();
		if (huella == null)
			return false;
		System.arraycopy(huella.pixeles, 0, image, 0, Math.min(image.length, huella.pixeles.length));
		ultimoFrame = huella.pixeles;
		return true;
	}

	/** Property 16: the live finger score of the last frame, from its contrast, in (0, 1]. */
	public boolean GetProperty(int property, int[] strength, double[] scores) {
		if (!ok(property == 16 && ultimoFrame != null, "Propiedad " + property + " no disponible"))
			return false;
		scores[0] = Math.min(1.0, desviacion(ultimoFrame) / 100.0);
		strength[0] = (int) (scores[0] * 100);
		return true;
	}

	public String GetErrorMessage() {
		return error;
	}

	/** 1 (best) to 5 from the image's contrast; a flat image is 5. */
	public int GetImaegNFIQ(byte[] image, int width, int height) {
		return Math.max(1, 5 - (int) (desviacion(image) / 20));
	}

	public boolean ConvertRawToWsq(int width, int height, float bitRate, byte[] raw, byte[] wsq) {
		// The WSQ encoder is not simulated: nothing reads its output.
		return ok(abierto, "Lector no abierto");
	}

	public boolean CloseDevice() {
		if (abierto)
			EN_USO.set(false);
		abierto = false;
		return true;
	}

	private LectorHuella huella() {
		try {
			LectorHuella huella = abierto ? LectorHuella.leer() : null;
			ok(huella != null, "No hay huella en el lector");
			return huella;
		} catch (java.io.IOException e) {
			ok(false, e.getMessage());
			return null;
		}
	}

	private boolean ok(boolean resultado, String mensaje) {
		if (!resultado)
			error = mensaje;
		return resultado;
	}

	private static double desviacion(byte[] image) {
		double suma = 0, cuadrados = 0;
		for (byte b : image) {
			suma += b & 0xFF;
			cuadrados += (b & 0xFF) * (b & 0xFF);
		}
		double media = suma / image.length;
		return Math.sqrt(cuadrados / image.length - media * media);
	}
}
