/*
 * STAND-IN, not part of the library: a plain replacement for the Integrated Biometrics reader's
 * SDK, with only the members IBLector uses. The reader is simulated by simulador.LectorHuella
 * (the environment variable LECTOR_HUELLA).
 */
package com.jalvonix.ibscanultimate;

import com.jalvonix.ibscanultimate.IBScanDevice.FingerCountState;
import com.jalvonix.ibscanultimate.IBScanDevice.FingerQualityState;
import com.jalvonix.ibscanultimate.IBScanDevice.ImageData;
import com.jalvonix.ibscanultimate.IBScanDevice.ImageType;
import com.jalvonix.ibscanultimate.IBScanDevice.PlatenState;
import com.jalvonix.ibscanultimate.IBScanDevice.SegmentPosition;

public interface IBScanDeviceListener {

	void deviceCommunicationBroken(IBScanDevice device);

	void deviceImagePreviewAvailable(IBScanDevice device, ImageData image) throws IBScanException;

	void deviceFingerCountChanged(IBScanDevice device, FingerCountState fingerState);

	void deviceFingerQualityChanged(IBScanDevice device, FingerQualityState[] fingerQualities);

	void deviceAcquisitionBegun(IBScanDevice device, ImageType imageType);

	void deviceAcquisitionCompleted(IBScanDevice device, ImageType imageType);

	void deviceImageResultAvailable(IBScanDevice device, ImageData image, ImageType imageType, ImageData[] splitImageArray);

	void deviceImageResultExtendedAvailable(IBScanDevice device, IBScanException imageStatus, ImageData image,
			ImageType imageType, int detectedFingerCount, ImageData[] segmentImageArray,
			SegmentPosition[] segmentPositionArray);

	void devicePlatenStateChanged(IBScanDevice device, PlatenState platenState);

	void deviceWarningReceived(IBScanDevice device, IBScanException warning);

	void devicePressedKeyButtons(IBScanDevice device, int pressedKeyButtons);
}
