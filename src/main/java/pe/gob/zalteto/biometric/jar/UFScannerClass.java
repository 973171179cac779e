/*
 * JNA binds each method to the native UFScanner function of the same name. Arguments passed as
 * IntByReference, PointerByReference or byte[] are filled in by the native code on return. A
 * Pointer handle from UFS_GetScannerHandle is what the per-scanner functions take.
 */
package pe.gob.zalteto.biometric.jar;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

/**
 * JNA mapping of the native UFScanner library. Every function returns the library's int code,
 * 0 when it succeeds.
 */
public interface UFScannerClass extends Library {

	/**
	 * Called by the native library with a scanner's ID and whether its sensor is on, once
	 * registered through UFS_SetScannerCallback.
	 */
	interface UFS_SCANNER_PROC extends Callback {
		int callback(String szScannerId, int bSensorOn, PointerByReference pParam);
	}

	/**
	 * Called for each frame while UFS_StartCapturing runs, with the native image pointer and its
	 * width, height and resolution; the pixels must be copied before returning.
	 */
	interface UFS_CAPTURE_PROC extends Callback {
		int callback(Pointer hScanner, int bFingerOn, Pointer pImage, int nWidth, int nHeight, int nResolution, PointerByReference pParam);
	}

	int UFS_Init();

	int UFS_Uninit();

	int UFS_SetScannerCallback(UFS_SCANNER_PROC scannerProc, PointerByReference pParam);

	int UFS_GetScannerNumber(IntByReference pnScannerNumber);

	int UFS_GetScannerHandle(int nScannerIndex, PointerByReference phScanner);

	int UFS_SetParameter(Pointer hScanner, int nParam, IntByReference pValue);

	int UFS_GetParameter(Pointer hScanner, int nParam, IntByReference pValue);

	int UFS_CaptureSingleImage(Pointer hScanner);

	/**
	 * JNA frees a callback's native stub once its Java object is garbage collected, so the object
	 * passed here must stay referenced until UFS_AbortCapturing.
	 */
	int UFS_StartCapturing(Pointer hScanner, UFS_CAPTURE_PROC captureProc, PointerByReference pParam);

	int UFS_AbortCapturing(Pointer hScanner);

	int UFS_GetCaptureImageBufferInfo(Pointer hScanner, IntByReference pnWidth, IntByReference pnHeight, IntByReference pnResolution);

	int UFS_GetCaptureImageBuffer(Pointer hScanner, byte[] pImageData);

	int UFS_GetScannerType(Pointer hScanner, IntByReference pnScannerType);

	/**
	 * The ID comes back as a C string in the array; its length bounds what the native code may
	 * write.
	 */
	int UFS_GetScannerID(Pointer hScanner, byte[] szScannerID);

	int UFS_GetErrorString(int nErrorCode, byte[] szErrorString);

}
