/*
 * STAND-IN, not part of the library: a plain replacement for the Integrated Biometrics reader's
 * SDK, with only the members IBLector uses. The reader is simulated by simulador.LectorHuella
 * (the environment variable LECTOR_HUELLA).
 */
package com.jalvonix.ibscanultimate;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;

import simulador.LectorHuella;

public class IBScanDevice {

	public enum ImageType {
		FLAT_SINGLE_FINGER
	}

	public enum ImageResolution {
		RESOLUTION_500
	}

	public enum FingerCountState {
		FINGER_COUNT_OK, NON_FINGER
	}

	public enum FingerQualityState {
		GOOD
	}

	public enum PlatenState {
	}

	public static class SegmentPosition {
	}

	public static class ImageData {
		public byte[] buffer;
		public int width;
		public int height;
		public int pitch;
		public int bitsPerPixel = 8;

		/** A grey image of width x height from one byte per pixel. */
		public Image toImage(byte[] buffer, int width, int height) {
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
			image.getRaster().setDataElements(0, 0, width, height, buffer);
			return image;
		}
	}

	private volatile boolean opened = true;
	private IBScanDeviceListener listener;

	public boolean isOpened() {
		return opened;
	}

	public void close() throws IBScanException {
		opened = false;
	}

	public void setScanDeviceListener(IBScanDeviceListener listener) {
		this.listener = listener;
	}

	/** Runs the acquisition on the device's own thread and reports it to the listener. */
	public void beginCaptureImage(ImageType imageType, ImageResolution resolution, int captureOptions)
			throws IBScanException {
		if (!opened)
			throw new IBScanException(IBScanException.Type.DEVICE_NOT_OPENED, "Lector cerrado");
		new Thread(() -> {
			try {
				listener.deviceAcquisitionBegun(this, imageType);
				LectorHuella huella = LectorHuella.leer();
				if (huella == null) {
					listener.deviceFingerCountChanged(this, FingerCountState.NON_FINGER);
					return;
				}
				ImageData image = new ImageData();
				image.buffer = huella.pixeles;
				image.width = huella.ancho;
				image.height = huella.alto;
				image.pitch = huella.ancho;
				listener.deviceFingerCountChanged(this, FingerCountState.FINGER_COUNT_OK);
				listener.deviceFingerQualityChanged(this, new FingerQualityState[] { FingerQualityState.GOOD });
				listener.deviceImagePreviewAvailable(this, image);
				listener.deviceAcquisitionCompleted(this, imageType);
				listener.deviceImageResultAvailable(this, image, imageType, new ImageData[] { image });
				listener.deviceImageResultExtendedAvailable(this, null, image, imageType, 1,
						new ImageData[] { image }, new SegmentPosition[] { new SegmentPosition() });
			} catch (IOException | IBScanException e) {
				e.printStackTrace();
			}
		}).start();
	}

	/**
	 * Scales the image down into out (nearest pixel, keeping its proportions, centred) and fills
	 * the rest of out with fill.
	 */
	public void generateZoomOutImageEx(byte[] in, int inWidth, int inHeight, byte[] out, int outWidth,
			int outHeight, byte fill) throws IBScanException {
		double scale = Math.min(1.0, Math.min((double) outWidth / inWidth, (double) outHeight / inHeight));
		int width = (int) (inWidth * scale), height = (int) (inHeight * scale);
		int left = (outWidth - width) / 2, top = (outHeight - height) / 2;
		Arrays.fill(out, 0, outWidth * outHeight, fill);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				out[(top + y) * outWidth + left + x] = in[(int) (y / scale) * inWidth + (int) (x / scale)];
	}

	public void wsqEncodeToFile(String fileName, byte[] image, int width, int height, int pitch, int bitsPerPixel,
			int pixelPerInch, double bitRate, String commentText) throws IBScanException {
		// No job reaches this: the WSQ encoder is not simulated.
		throw new IBScanException(IBScanException.Type.NOT_SUPPORTED, "WSQ no simulado");
	}
}
