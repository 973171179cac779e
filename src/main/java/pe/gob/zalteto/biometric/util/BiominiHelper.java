/*
 * Wraps the native UFScanner library, loaded through JNA, behind one shared instance that
 * initializes the library, configures the first attached scanner, captures images and shuts down.
 * abort and shutdown return at once until initiate has succeeded; capture depends on the library
 * that initiate loads. Every device call looks up the handle of scanner index 0 again instead of
 * keeping it. Failed library calls go through procesarError, which records the code and the
 * library's text in fields that later exception messages read.
 */
package pe.gob.zalteto.biometric.util;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import pe.gob.zalteto.biometric.jar.UFScannerClass;

public class BiominiHelper {	
	private static BiominiHelper instance = null;
	
	/**
	 * Sent as parameter 201 in initiate, which first resets it to 10000, so a value set before
	 * initiate is replaced.
	 */
	private int timeout;
	/**
	 * Code and text of the last failure recorded by procesarError; later successful calls leave
	 * them unchanged.
	 */
	private int errorCode;
	private String errorMessage;
	private Integer scannerType; 
	private String scannerID;
	private Integer scannerSerial;
	private Pointer hScanner;
	// JNA calls back only while the callback object is reachable, so the callbacks, and the
	// parameter the library hands back to the scanner one, are kept.
	private UFScannerClass.UFS_CAPTURE_PROC captureProc;
	private UFScannerClass.UFS_SCANNER_PROC scannerProc;
	private PointerByReference scannerParam;

	public int getErrorCode(){
		return errorCode;
	}

	public void setErrorCode(int errorCode){
		this.errorCode = errorCode;
	}

	public int getTimeout() {	
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Integer getScannerType(){
		return this.scannerType;
	}

	public void setScannerType(Integer scannerType){
		this.scannerType = scannerType;
	}

	public String getScannerID(){
		return this.scannerID;
	}

	public void setScannerID(String scannerID){
		this.scannerID = scannerID;
	}

	public Integer getScannerSerial(){
		return this.scannerSerial;
	}

	public void setScannerSerial(Integer scannerSerial){
		this.scannerSerial = scannerSerial;
	}

	/**
	 * Creates the shared instance on the first call and returns the same one after that; the
	 * instance does nothing with the device until initiate runs.
	 */
	public static BiominiHelper getInstance(){
		if (instance == null) {
			instance = new BiominiHelper();
		}
		return instance;
	}

	/**
	 * Becomes true only at the end of a successful initiate and false after a successful shutdown.
	 * It controls whether initiate, shutdown and abort do anything.
	 */
	private boolean initiated = false;
	private UFScannerClass libScanner = null;

	/**
	 * Returns at once after a completed call. Any step that throws leaves initiated false, so the
	 * next call starts again by loading the library. Only UFS_Init, the callback registration and
	 * the scanner count can stop it; a failed parameter setting is printed and skipped.
	 */
	public void initiate() {
    	
    	System.out.println(this.getClass().getName() + " - initiate - INI");

    	if (this.initiated) {
			return;
		}

		this.setTimeout(10000);

		try {

			// Binds the UFScannerClass methods to the native UFScanner library; if the library
			// cannot be found, UnsatisfiedLinkError is raised and wrapped.
			libScanner = Native.loadLibrary("UFScanner", UFScannerClass.class);

		} catch(UnsatisfiedLinkError ex) {

	        System.out.println(this.getClass().getName() + " - initiate - Error: No se hanencontrado las librerias");
	        System.out.println(this.getClass().getName() + " - initiate - Error: "+ ex.getMessage() +".");
			throw new BiominiException(ex.getMessage(), ex);

		} catch (Exception ex) {

			throw new BiominiException(ex.getMessage(), ex);
			
		}

		int result;

		result = libScanner.UFS_Init();
		if (result != 0) {
			procesarError(result);
			throw new BiominiException("UFS_Init() failed with code " + result+ ". "+getErrorMessage());
		}

		PointerByReference refParam = new PointerByReference();
		// Writes 1 into the first int of the reference's memory before the reference is passed as
		// the callback's parameter.
		refParam.getPointer().setInt(0, 1);

		// The registered callback only prints the scanner ID, the sensor flag and the parameter,
		// then returns 1.
		result = libScanner.UFS_SetScannerCallback(scannerProc = new UFScannerClass.UFS_SCANNER_PROC() {
		    @Override
		    public int callback(String szScannerId, int bSensorOn, PointerByReference pParam) {
			    System.out.println( "==>ScanProc calle scannerID:" + szScannerId);
			    System.out.println("sensoron value is " + bSensorOn);
			    System.out.println("void * pParam  value is " + pParam.getValue());
		        return 1;
		    }
		}, scannerParam = refParam);


		if (result != 0) {
			procesarError(result);
			throw new BiominiException("UFS_SetScannerCallback() failed with code " + result+ ". "+getErrorMessage());
		}

		IntByReference refNumber = new IntByReference();

		result = libScanner.UFS_GetScannerNumber(refNumber);
		if (result != 0) {
			procesarError(result);
			throw new BiominiException("UFS_GetScannerNumber() failed with code " + result+ ". "+getErrorMessage());
		}
		// The scanner count replaces result; no attached scanner is fatal even though the call
		// itself succeeded.
		result = refNumber.getValue();
		if (result == 0) {
			// Records code 0; the message set next replaces the library text, so the exception
			// says no reader was detected.
			procesarError(result);
			this.setErrorMessage("No se detecta lector conectado.");
			throw new BiominiException ("UFS_GetScannerCount() devices detected " + result+ ". "+getErrorMessage());
		}

		//Inicializar parametros de configuracion

		Pointer hScanner = GetCurrentScannerHandle();

		// One IntByReference is reused; each setValue comes just before the UFS_SetParameter call
		// that reads it.
		IntByReference pValue = new IntByReference();

		pValue.setValue(100);

		// 202: UFS_PARAM_BRIGHTNESS
		result = libScanner.UFS_SetParameter(hScanner, 202, pValue);

		if (result != 0) {
			procesarError(result);
			System.out.println("UFS_SetParameter() failed with code " + result + " for UFS_PARAM_BRIGHTNESS. " + getErrorMessage());
		}

		pValue.setValue(3);

		// 312: UFS_PARAM_DETECT_FAKE
		result = libScanner.UFS_SetParameter(hScanner, 312, pValue);

		if (result != 0) {
			procesarError(result);
			System.out.println("UFS_SetParameter() failed with code " + result + " for UFS_PARAM_DETECT_FAKE. " + getErrorMessage());
		}

		// Sends the timeout field, which was set to 10000 above.
		pValue.setValue(this.getTimeout());

		// 201: UFS_PARAM_TIMEOUT
		result = libScanner.UFS_SetParameter(hScanner, 201, pValue);

		if (result != 0) {
			procesarError(result);
			System.out.println("UFS_SetParameter() failed with code " + result + " for UFS_PARAM_TIMEOUT. " + getErrorMessage());
		}

		pValue.setValue(7);

		// 203: UFS_PARAM_SENSITIVITY
		result = libScanner.UFS_SetParameter(hScanner, 203, pValue);

		if (result != 0) {
			procesarError(result);
			System.out.println("UFS_SetParameter() failed with code " + result + " for UFS_PARAM_SENSITIVITY. " + getErrorMessage());
		}

		// Stores the scanner type and ID. Its own failures are swallowed, so they cannot stop
		// initiate.
		this.obtenerPropiedadesDelLector(hScanner);

		this.initiated = true;

    	System.out.println(this.getClass().getName() + " - initiate - FIN");

	}

	/**
	 * A failing UFS_Uninit throws and leaves initiated true, so shutdown can be called again.
	 */
	public void shutdown() {

		if (!this.initiated) {
			return;
		}

		int result = libScanner.UFS_Uninit();

		if (result != 0) {
			throw new BiominiException("UFS_Uninit() failed with code " + result);
		}

		this.initiated = false;
		
	}

	/*
            UFS_AbortCapturing
            PARAMETERS:
                Handle of scanner
            RETURN VALUES:
                Error code: 0 if successful, otherwise an error code.
            REMARKS:
                This function aborts capturing process running in the specified scanner.
        */

        public void abort() {

            // Before initiation this returns without doing anything; after it, a nonzero abort
            // code throws.
            if (!this.initiated) {
    			return;
    		}

            Pointer hScanner = null;
            
            hScanner = GetCurrentScannerHandle();
			System.out.println(this.getClass().getName() + " - abort - GetCurrentScannerHandle "+ hScanner);

			int result = libScanner.UFS_AbortCapturing(hScanner);

    		if (result != 0) {
    			throw new BiominiException("UFS_AbortCapturing() failed with code " + result);
    		}

		}

	/**
	 * Both paths return null, so images arrive only through callback. With LFD on, one capture
	 * runs and its image goes to callback before the method returns. With LFD off,
	 * UFS_StartCapturing registers captureProc and the method returns; each library callback then
	 * delivers a frame.
	 */
	public BiominiImage capture (boolean withLfd, final BiominiCapturingCallback callback) {			

		final String METHODNAME = " - capture - ";
			
    	System.out.println(this.getClass().getName() + METHODNAME + "INI");
    	
		int result;
		
		Pointer hScanner = GetCurrentScannerHandle();

		if (withLfd) {
            try {

			// If parameter 312 reads 0, the request falls back to the LFD-off path. An exception
			// while reading is only printed, and withLfd keeps the value it was given.
			IntByReference pValue = new IntByReference();

			// 312: UFS_PARAM_DETECT_FAKE
			libScanner.UFS_GetParameter(hScanner, 312, pValue);

            if (pValue.getValue() == 0) {
                System.out.println("No se ha configurado un valor para UFS_PARAM_DETECT_FAKE ");
                withLfd = false;
            }

            } catch (Exception e) {
                System.out.println(this.getClass().getName() + METHODNAME + e.getMessage());
            } 
        }

		if (withLfd) {
		   
		   System.out.println(this.getClass().getName() + METHODNAME + "<< FingerApplet LFD ON capture starting >>");
		
		   result = libScanner.UFS_CaptureSingleImage (hScanner);

		   if (result != 0) {
                procesarError(result);
                System.out.println(this.getClass().getName() + METHODNAME + " Error : " + this.getErrorCode() + " - " + this.getErrorMessage());
                throw new BiominiException("UFS_CaptureSingleImage failed with code " + result + ' ' + this.getErrorMessage());
		   }	
		
		  // With a null callback the captured image is discarded.
		  if (callback != null) {
				callback.onFrame(this.getLastBiominiImage(hScanner));
		  }	

		  System.out.println(this.getClass().getName() + METHODNAME + "result = " + result);		
		
		  return null;

		} else {

            System.out.println("<< FingerApplet LFD OFF capture starting >>");

		    PointerByReference refParam = new PointerByReference();

			result = libScanner.UFS_StartCapturing(hScanner, captureProc = new UFScannerClass.UFS_CAPTURE_PROC() {
		        
			    @Override
		        public int callback(Pointer hScanner, int bFingerOn, Pointer pImage, int nWidth, int nHeight, int nResolution, PointerByReference pParam) {
		        
				// Fetches the image through getLastBiominiImage rather than using pImage, nWidth
				// and nHeight.
				BiominiImage frame = getLastBiominiImage(hScanner);
					
				if (callback != null) {
						callback.onFrame(frame);
				}	
						
				return 1;
		
		        }
		 
		    	}, refParam);	   
			
		        if (result != 0) {
		            procesarError(result);
		            throw new BiominiException("UFS_StartCapturing() failed with code " + result);
		        }	

				System.out.println(this.getClass().getName() + METHODNAME + "END");
		        
		        return null;
		}
	}

	/**
	 * Replaces the passed handle with scanner 0's current handle, asks for the buffer size, then
	 * copies width*height bytes. For example, 320x480 gives a 153600-byte raw array.
	 */
	public BiominiImage getLastBiominiImage ( Pointer hScanner ) {
		final String METHODNAME = " - getLastBiominiImage - ";
		int result;
		IntByReference refResolution = new IntByReference();
		IntByReference refHeight = new IntByReference();
		IntByReference refWidth = new IntByReference();
		hScanner = GetCurrentScannerHandle();
		result = libScanner.UFS_GetCaptureImageBufferInfo(hScanner,refWidth, refHeight, refResolution);
		if (result != 0) {
			procesarError(result);
			throw new BiominiException("UFS_GetCaptureImageBufferInfo() failed with code " + result);
		}    
		byte[] pImageData = new byte[refWidth.getValue() * refHeight.getValue()];
		result = libScanner.UFS_GetCaptureImageBuffer(hScanner, pImageData);
		if (result != 0) {
			procesarError(result);
			throw new BiominiException("UFS_GetCaptureImageBuffer() failed with code " + result);
		}
		BiominiImage biominiImage = new BiominiImage();
		biominiImage.setRaw(pImageData);
		biominiImage.setHeight(refHeight.getValue());
		biominiImage.setWidth(refWidth.getValue());
		return biominiImage;
	}

	/**
	 * Queries the scanner count on every call and returns the handle at index 0. A nonzero code, a
	 * count of zero or a null handle throws BiominiException.
	 */
	private Pointer GetCurrentScannerHandle() {
		PointerByReference refScanner = new PointerByReference();
		IntByReference refScannerNumber = new IntByReference();
		int result = libScanner.UFS_GetScannerNumber (refScannerNumber);
		if (result != 0) {
			procesarError(result);
			throw new BiominiException("UFS_GetScannerNumber() failed with code " + result);
		}
		if (refScannerNumber.getValue() <= 0) {	
			throw new BiominiException("UFS_GetScannerNumber() returned an invalid number");
		}
		result = libScanner.UFS_GetScannerHandle(0, refScanner);      
		if (result != 0) {
			procesarError(result);
			throw new BiominiException("UFS_GetScannerHandle() failed with code " + result);
		}
		Pointer hScanner = refScanner.getValue();
		if (hScanner == null) {	
			throw new BiominiException("UFS_GetScannerHandle() returned an invalid handle");
		}
		return hScanner;
	}

	/**
	 * Fills scannerType and scannerID; a null handle is replaced by scanner 0's. The ID is read
	 * into a 1000-byte buffer up to its first NUL, and any exception is printed and swallowed.
	 */
	public void obtenerPropiedadesDelLector(Pointer hScanner){
        
		try {

            if (hScanner == null) {
                hScanner = GetCurrentScannerHandle();
            }
            
            IntByReference pValueTemp = new IntByReference();

				libScanner.UFS_GetScannerType(hScanner, pValueTemp);

				setScannerType(pValueTemp.getValue());

				byte[] valueArray = new byte[1000];

				libScanner.UFS_GetScannerID(hScanner, valueArray);

				setScannerID(Native.toString(valueArray));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores the code and its library text, so later exception messages can append
	 * getErrorMessage(). The text is read into a 128-byte buffer, up to its first NUL.
	 */
	private void procesarError(int result) {
		byte[] errorText = new byte[128];
		libScanner.UFS_GetErrorString(result, errorText);
		setErrorCode(result);
		setErrorMessage(Native.toString(errorText));
	}

}
