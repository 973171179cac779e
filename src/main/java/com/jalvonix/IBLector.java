/*
 * Drives one fingerprint reader through the IBScan SDK to take two flat single-finger captures,
 * one after the other. The constructor registers this object for bus-level events. llamarCapturaIB
 * opens device 0, replacing any earlier handle, registers this object for device events and begins
 * a capture. Most callbacks only log, usually from a runnable queued on the Swing event thread.
 * The extended image-result callback starts a worker thread that reads cantHuellasCapturadas: at 0
 * it increments the counter and calls llamarCapturaIB again, and at 1 it closes the device.
 * Helpers pad a raw image to a larger centred frame, encode it to a WSQ file, and read a file and
 * then delete it.
 */
package com.jalvonix;

import com.jalvonix.ibscanultimate.IBScan;
import com.jalvonix.ibscanultimate.IBScanDevice;
import com.jalvonix.ibscanultimate.IBScanDevice.FingerCountState;
import com.jalvonix.ibscanultimate.IBScanDevice.FingerQualityState;
import com.jalvonix.ibscanultimate.IBScanDevice.ImageData;
import com.jalvonix.ibscanultimate.IBScanDevice.ImageType;
import com.jalvonix.ibscanultimate.IBScanDevice.PlatenState;
import com.jalvonix.ibscanultimate.IBScanDeviceListener;
import com.jalvonix.ibscanultimate.IBScanException;
import com.jalvonix.ibscanultimate.IBScanListener;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * One object implements both listener interfaces, so it receives the bus-level callbacks (device
 * count, init progress, open complete) and the per-device capture callbacks.
 */
public class IBLector implements IBScanListener, IBScanDeviceListener {

    /**
     * The preview frame is 280 by 200 pixels at one byte per pixel, so the preview buffer is 280 *
     * 200 = 56,000 bytes.
     */
    private static final int IMAGE_WIDTH = 280;
    private static final int IMAGE_HEIGHT = 200;

    private IBScan ibScan = null;
    private IBScanDevice ibScanDevice = null;

    /**
     * cantHuellasTotales defaults to 2 and is only read and written through its accessors here.
     */
    private Integer cantHuellasTotales = 2;
    /**
     * This is 0 during the first capture and becomes 1 just before the second capture begins. It
     * is read and written from the worker thread of the extended result callback. Reset it to 0
     * with the setter before starting another two-finger sequence.
     */
    private Integer cantHuellasCapturadas = 0;

    public IBLector() {
        // From construction on, scanDevice* callbacks arrive on this object.
        ibScan = IBScan.getInstance();        
        ibScan.setScanListener(this);  //Set the IBScanListener to receive device events
    }

    public IBScanDevice getIbScanDevice() {
        return ibScanDevice;
    }

    public void setIbScanDevice(IBScanDevice ibScanDevice) {
        this.ibScanDevice = ibScanDevice;
    }

    public Integer getCantHuellasTotales() {
        return cantHuellasTotales;
    }

    public void setCantHuellasTotales(Integer cantHuellasTotales) {
        this.cantHuellasTotales = cantHuellasTotales;
    }

    public Integer getCantHuellasCapturadas() {
        return cantHuellasCapturadas;
    }

    public void setCantHuellasCapturadas(Integer cantHuellasCapturadas) {
        this.cantHuellasCapturadas = cantHuellasCapturadas;
    }

    /*
     * -----------------------------
     * Funcion que se encarga de openDevice.
     * ----------------------------- */
    public void openDevice() 
    {
        String METHODNAME = getClass().getName() + " - openDevice - ";    
        System.out.println(METHODNAME + "INI");
        // This keeps at most one handle in the field. An existing handle is closed only if it
        // reports opened, and close errors are logged but not rethrown.
        if (getIbScanDevice() != null) 
        {   
            System.out.println(METHODNAME + "WARN - INSTANCIADO PREVIAMENTE"); 
            try {
                if (getIbScanDevice().isOpened()) {
                    getIbScanDevice().close();
                }
            } catch (IBScanException e) {
                System.out.println(METHODNAME + "Error : " + e.getMessage() + "Exception closing old device: "+e.getType().toString()+".");
            } catch (Exception e) {
                System.out.println(METHODNAME + "Error : " + e.getMessage() + "Exception closing old device.");
            }
    
            // The reference is cleared even when close threw, so the open below always replaces it
            // with a fresh handle or leaves null.
            setIbScanDevice(null);
        }
  
        //Open device by index (0)
        int deviceIndex = 0;
        try {
            // The device count is only logged and is not checked before opening index 0.
            System.out.println(METHODNAME + "Cant Lectores = "+ibScan.getDeviceCount());

            IBScanDevice ibScanDeviceNew = ibScan.openDevice(deviceIndex);            
            setIbScanDevice(ibScanDeviceNew);
            // Registering here sends the preview, finger-count and image-result callbacks to this
            // object. Without it a capture would start, but none of the device* methods below
            // would run.
            getIbScanDevice().setScanDeviceListener(this);
            
        } catch (IBScanException ex) {
            // The exception is logged and swallowed, and the field stays null because it was
            // cleared or never set above.
            Logger.getLogger(IBLector.class.getName()).log(Level.SEVERE, null, ex);
            System.out.println(METHODNAME + "ERROR al abrir dispositivo: " + ex.getMessage());
        }
        System.out.println(METHODNAME + "FIN");
    }
    
    /*
     * -----------------------------
     * Funcion que se encarga de abrir el lector en un nuevo hilo y no congelar el lector.
     * ----------------------------- */    
    private void openDeviceInNewThread() {
        // This opens device 0 on a separate thread so the caller is not blocked. It only stores
        // the new handle: it neither closes an earlier one nor registers this object as device
        // listener.
        String METHODNAME = getClass().getName() + " - openDeviceInNewThread - ";
        //Open device by index (0)
        int deviceIndex = 0;

        // The local class captures METHODNAME for its log prefix and gets the device index through
        // its constructor.
        class OpenDeviceThread extends Thread {
            String METHODNAME2 = METHODNAME + " TH - ";
            private int deviceIndexTemp;

            OpenDeviceThread(int deviceIndexTemp) {
                this.deviceIndexTemp = deviceIndexTemp;
            }

            @Override
            public void run() {
                try {
                    IBScanDevice ibScanDeviceNew = ibScan.openDevice(deviceIndexTemp);
                    setIbScanDevice(ibScanDeviceNew);
                } catch (IBScanException e) {
                    System.out.println(METHODNAME2 + "ERROR : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        OpenDeviceThread openDeviceThread = new OpenDeviceThread(deviceIndex);
        openDeviceThread.start();
    }

    /*
     * -----------------------------
     * Funcion que se encarga de closeDevice.
     * ----------------------------- */
    public void closeDevice() {
        try {
            // SDK errors are logged and not rethrown. The field is not cleared, so a later
            // openDevice sees the handle and calls close again only if isOpened is true.
            getIbScanDevice().close();
            System.out.println("closeDevice Cerrado...");
        } catch (IBScanException ex) {
            System.out.println("closeDevice ERROR: " + ex.getMessage());
            Logger.getLogger(IBLector.class.getName()).log(Level.SEVERE, null, ex);
        }

    }


    /*
     * -----------------------------
     * Funcion que se encarga de llamar al lector Integrated Biometric y tomar huellas.
     * ----------------------------- */
    public void llamarCapturaIB() {
        String METHODNAME = getClass().getName() + " - llamarCapturaIB - ";   
        System.out.println(METHODNAME + "INI");
        // Every call reopens the reader, so the second-finger call from the result worker closes
        // and reopens the device before its capture begins.
        this.openDevice();

        // Set image capture options
        int captureOptions = 1;
        // captureOptions starts at 1 and ORs in 2, giving 3, which is passed unchanged to
        // beginCaptureImage.
        captureOptions |= 2;
        IBScanDevice.ImageType imageType = IBScanDevice.ImageType.FLAT_SINGLE_FINGER;

        // Capture at 500 ppi, which matches the ppi passed to the WSQ encoder in guardarWSQImagen.
        IBScanDevice.ImageResolution imageResolution = IBScanDevice.ImageResolution.RESOLUTION_500;

        // openDevice leaves no device set when the reader could not be opened.
        if (getIbScanDevice() == null) {
            System.out.println(METHODNAME + "ERROR: no hay lector abierto.");
            return;
        }

        try {
            System.out.println(METHODNAME + "Parametros enviados: " + "  " +imageType+ "; "+ imageResolution +"; "+captureOptions);
            // No image comes back from this call; this class handles captured results in
            // deviceImageResultExtendedAvailable.
            getIbScanDevice().beginCaptureImage(imageType, imageResolution, captureOptions);
        } catch (IBScanException e) {

            // A failed start is only logged, FIN is still printed, and no retry is made.
            System.out.println("IBScanDevice.beginCaptureImage() returned exception " + e.getType().toString() + ".");
        }
        System.out.println(METHODNAME + "FIN");
    }

    @Override
    public void scanDeviceCountChanged(int deviceCount) {
        System.out.println("Callback \"deviceCountChanged\" received");

        class DisplayDeviceCountRunnable implements Runnable {
            private final int deviceCountTemp;

            DisplayDeviceCountRunnable(int deviceCountTemp) {
                this.deviceCountTemp = deviceCountTemp;
            }

            @Override
            public void run() {
                System.out.println("deviceCountTmp = " + deviceCountTemp);
            }
        }
        // The count is copied into the runnable's final field so the Swing thread prints the value
        // passed to this callback.
        SwingUtilities.invokeLater(new DisplayDeviceCountRunnable(deviceCount));
    }

    @Override
    public void scanDeviceInitProgress(int deviceIndex, int progressValue) {
        class DisplayDeviceInitProgressRunnable implements Runnable {
            private final int progressValueTemp;

            DisplayDeviceInitProgressRunnable(int progressValueTemp) {
                this.progressValueTemp = progressValueTemp;
            }

            @Override
            public void run() {
            }
        }
        // The queued runnable has an empty run, so the progress value goes nowhere.
        SwingUtilities.invokeLater(new DisplayDeviceInitProgressRunnable(progressValue));
    }

    @Override
    public void scanDeviceOpenComplete(int deviceIndex, IBScanDevice device, IBScanException exception) {

        // This only logs; the device index, handle and exception passed in are not used.
        System.out.println("scanDeviceOpenComplete - Not supported yet.");

    }

    @Override
    public void deviceCommunicationBroken(IBScanDevice device) {

        // This only logs; the handle is not cleared or closed here.
        System.out.println("deviceCommunicationBroken - Not supported yet.");
    }

    @Override
    public void deviceImagePreviewAvailable(IBScanDevice device, ImageData image)
            throws IBScanException {

        String METHODNAME = getClass().getName() + " - deviceImagePreviewAvailable - ";

        // The buffer is pre-filled with 0xff, the same value passed as background to the zoom
        // call, so any area the zoom leaves untouched keeps that value.
        byte[] outImage = new byte[IMAGE_WIDTH * IMAGE_HEIGHT];
        Arrays.fill(outImage, (byte) 0xff);
        try {
            // This scales the full-size preview into 280 by 200. If it throws, the trace is
            // printed and the pre-filled buffer is still converted below, giving a uniform frame.
            getIbScanDevice().generateZoomOutImageEx(image.buffer, image.width, image.height, outImage, IMAGE_WIDTH, IMAGE_HEIGHT, (byte) 0xff);
        } catch (IBScanException e) {
            e.printStackTrace();
        }
        Image imageJ = image.toImage(outImage, IMAGE_WIDTH, IMAGE_HEIGHT);
        // The icon is handed to the Swing thread, but its run method only prints a message.
        ImageIcon imageIcon = new ImageIcon(imageJ);

        class DisplayImagePreviewRunnable implements Runnable {

            ImageIcon imageIconTemp;

            DisplayImagePreviewRunnable(ImageIcon imageIconTemp) {
                this.imageIconTemp = imageIconTemp;
            }

            @Override
            public void run() {
                System.out.println(" codigo comentado...no se trabaja la captura de imagen con este ejecutable");
            }
        }
        SwingUtilities.invokeLater(new DisplayImagePreviewRunnable(imageIcon));

    }

    @Override
    public void deviceFingerCountChanged(IBScanDevice device, FingerCountState fingerState) {
        String METHODNAME = getClass().getName() + " - deviceFingerCountChanged - ";    
        // The finger state is logged twice: once here on the SDK's calling thread and again from
        // the queued runnable.
        System.out.println(METHODNAME + "received (fingerState = " + fingerState.toString() + ")");

        class DisplayFingerCountRunnable implements Runnable {

            private final FingerCountState fingerStateTemp;

            DisplayFingerCountRunnable(FingerCountState fingerStateTemp) {
                this.fingerStateTemp = fingerStateTemp;
            }

            @Override
            public void run() {
                System.out.println(METHODNAME + "---" + fingerStateTemp.toString());
            }
        }
        SwingUtilities.invokeLater(new DisplayFingerCountRunnable(fingerState));
        }

    @Override
    public void deviceFingerQualityChanged(IBScanDevice device, FingerQualityState[] fingerQualities) {
        
        String METHODNAME = getClass().getName() + " - deviceFingerQualityChanged - ";    
        System.out.println(METHODNAME + "INI ");

        class DisplayFingerQualityRunnable implements Runnable {

            private final FingerQualityState[] fingerQualitiesTemp;

            DisplayFingerQualityRunnable(FingerQualityState[] fingerQualitiesTemp) {
                this.fingerQualitiesTemp = fingerQualitiesTemp;
            }

            @Override
            public void run() {
                // Only the first entry of the quality array is printed.
                System.out.println(METHODNAME + "DisplayFingerQualityRunnable - "+ fingerQualitiesTemp[0].toString());
            }
        }
        SwingUtilities.invokeLater(new DisplayFingerQualityRunnable(fingerQualities));
    }

    @Override
    public void deviceAcquisitionBegun(IBScanDevice device, ImageType imageType) {
    
        // This logs, then queues a runnable whose run is empty.
        System.out.println("Callback \"acquisitionTaking\" received (imageType=" + imageType.toString() + ")");

        class AcquisitionBegunRunnable implements Runnable {

            @Override
            public void run() {
            }
        }
        SwingUtilities.invokeLater(new AcquisitionBegunRunnable());
    }

    @Override
    public void deviceAcquisitionCompleted(IBScanDevice device, ImageType imageType) {

        // This only logs; the sequencing logic is in the extended result callback.
        System.out.println("Callback \"acquisitionCompleted\" received (imageType=" + imageType.toString() + ")");
    }

    @Override
    public void deviceImageResultAvailable(IBScanDevice device, ImageData image, ImageType imageType, IBScanDevice.ImageData[] splitImageArray) {
         String METHODNAME = getClass().getName() + " - deviceImageResultAvailable - ";    

        class DisplayImageResultRunnable implements Runnable {

            @Override
            public void run() {
            }
        }
        // The runnable has an empty run, so nothing from this basic result callback is processed.
        SwingUtilities.invokeLater(new DisplayImageResultRunnable());
    }

    @Override
    public void deviceImageResultExtendedAvailable(IBScanDevice device, IBScanException imageStatus,
            ImageData image, IBScanDevice.ImageType imageType, int detectedFingerCount,
            ImageData[] segmentImageArray,
            IBScanDevice.SegmentPosition[] segmentPositionArray) {

        // The extended result callback drives the two-finger sequence. It starts a worker and
        // prints FIN without waiting for it.
        String METHODNAME = "deviceImageResultExtendedAvailable - ";  
        System.out.println(METHODNAME + "*******************************************");

        class DisplayImageResultRunnable implements Runnable {

            @Override
            public void run() {
				try
				{
					// The body runs once per detected finger, and a count of 0 does nothing. Trace
					// of the first result, counter 0: print "PRIMERA", sleep 2 s, then the check
					// below sleeps 2 s more, sets the counter to 1 and starts the second capture.
					// Second result, counter 1: print "SEGUNDA", close the device, and the check
					// below does not fire.
					for (int i = 0; i < detectedFingerCount; i++)
					{
						
						try
						{
			
							System.out.println(  "codigo comentado..no se procesan imagenes en este ejecutable");
							
							
                            // This runnable runs on its own thread, so its two-second sleeps do
                            // not hold the Swing event thread.
                            if(getCantHuellasCapturadas() == 0)
                            {       
                                System.out.println(METHODNAME + "LISTO PARA GRABAR la PRIMERA huella ");
                                
                                Thread.sleep( 2000 ); //espero la grabacion de la huella

                            }
                            if(getCantHuellasCapturadas() == 1)
                            {       
                                System.out.println(METHODNAME + "LISTO PARA GRABAR la SEGUNDA huella ");                        
                                
                                // Closing here ends the sequence. The counter stays 1, so no
                                // further capture is started.
                                getIbScanDevice().close();                                                               
                            }
						}
						catch (Exception e)
						{
							
							// This catch only logs and falls through to the counter check. A
							// failure in the first sleep at counter 0 therefore still leads to the
							// second capture.
							System.out.println("DisplayImageResultRunnable. ERROR : "+e.getMessage());
						}

						if (getCantHuellasCapturadas() < 1)
							{ 
								System.out.println( "DisplayImageResultRunnable - [ INICIA SEGUNDA HUELLA ] " );
								Thread.sleep( 2000 ); //espero la grabacion de la huella								
								
								// The counter is incremented before the new capture starts, so the
								// next result sees 1 and closes the device instead of capturing
								// again.
								setCantHuellasCapturadas(getCantHuellasCapturadas() + 1);

								// llamarCapturaIB runs on this worker thread, closing and
								// reopening the device before beginning the next capture.
								llamarCapturaIB();
							}
					}
				} catch (Exception e)
				{
					// The outer catch takes an interrupted second sleep or anything thrown by
					// llamarCapturaIB, and ends the loop for any remaining fingers.
					System.out.println(  "deviceImageResultExtendedAvailable - Error : "+ e.getMessage() );
				}
            }
        }
        new Thread(new DisplayImageResultRunnable()).start();
        System.out.println(METHODNAME+"FIN");
    }

    @Override
    public void devicePlatenStateChanged(IBScanDevice device, PlatenState platenState) {

        // This only logs; the platen state is ignored.
        System.out.println("devicePlatenStateChanged - Not supported yet.");
    }

    @Override
    public void deviceWarningReceived(IBScanDevice device, IBScanException warning) {

        // This only logs; the warning is not inspected.
        System.out.println("deviceWarningReceived - Not supported yet.");
    }

    @Override
    public void devicePressedKeyButtons(IBScanDevice device, int pressedKeyButtons) {
  
        // This only logs; the pressed-button bits are ignored.
        System.out.println("devicePressedKeyButtons - Not supported yet.");
    }

    /**
     * This centres the image in a desiredWidth by desiredHeight frame filled with val. Rows are
     * read image.width bytes apart, one byte per pixel. Example: a 400x500 image into 512x512
     * gives startRow 6, endRow 505, startCol 56, endCol 455. Rows 0–5 and 506–511 are all fill,
     * and each middle row is 56 fill bytes, 400 image bytes, then 512 - 455 - 1 = 56 fill bytes.
     */
    public byte[] redimensionar(ImageData image, int desiredWidth, int desiredHeight, byte val)
    {
       String METHODNAME = "redimensionar - ";
       // Each desired dimension must be at least the image's, or an IllegalArgumentException is
       // thrown.
       if ( ( desiredWidth < image.width ) || ( desiredHeight < image.height ))
            {
                System.out.println( "ERROR: Ancho o Alto deseado es menor que el tamaño de la imagen obtenida" );
                System.out.println( "ERROR: "+desiredWidth+"*"+desiredHeight+" vs "+image.width+"*"+image.height );
                
                throw new IllegalArgumentException();
            }

        int m;
        int row;
        int startRow, endRow, startCol, endCol;
        byte[] desiredRaw;
        byte[] ba = null;

        row = 0;
        m = 0;
        ba = new byte[desiredWidth]; 
        // This single row of fill bytes is the source for every padding copy, and its desiredWidth
        // length bounds any pad.
        Arrays.fill(ba, val);

        desiredRaw = new byte[desiredWidth * desiredHeight];    

        startRow = (desiredHeight - image.height) / 2;
        endRow = startRow + image.height - 1;
        // An odd difference puts the extra byte on the right or bottom. Width 401 in 512 gives
        // startCol 55 and endCol 455, so the right pad is 56.
        startCol = (desiredWidth - image.width) / 2;
        endCol = startCol + image.width - 1;
                  
        for (m = 0; m < desiredHeight; m++)
        {            
            if ((m >= startRow) && (m <= endRow))
            {            
                System.arraycopy(ba, 0, desiredRaw, m * desiredWidth, startCol);
                // row advances only inside the image band, so source rows run from 0 to
                // image.height - 1 in order.
                System.arraycopy(image.buffer, row++ * image.width, desiredRaw, m * desiredWidth + startCol, image.width);                
                System.arraycopy(ba, 0, desiredRaw, m * desiredWidth + startCol + image.width, desiredWidth - endCol - 1);
            }
            else
            {
                System.arraycopy(ba, 0, desiredRaw, m * desiredWidth, desiredWidth);            
            }
        }        
        
        return desiredRaw;
    }
    
    /**
     * This writes a WSQ file from the capture padded to 512x512. Any image wider or taller than
     * 512 makes redimensionar throw an IllegalArgumentException.
     */
    private void guardarWSQImagen(String filename, ImageData image) throws Exception
    {
        String METHODNAME =  getClass().getName() + " - guardarWSQImagen - ";
        Boolean redim = true;
        
		try
		{
			// The WSQ encoder gets a bit rate of 0.75 and 500 ppi.
			Double bitRate = 0.75;
			Integer ppi = 500;                        
			byte[] bBioDoc = null;
                        
                        
                        if (redim){
                            // This centres the image in a 512x512 frame padded with 0xff.
                            bBioDoc = redimensionar(image, 512, 512, (byte) 0xff); //redimensiono la imagen para el wsq
                        }else{
                            bBioDoc = image.buffer; //sin redimensionar el wsq                          
                        }
                        
                         System.out.println(  METHODNAME+"ORIGINAL : width = "+image.width + "; height = " +image.height + "; pitch = " +image.pitch+ "; bitsPerPixel = "+image.bitsPerPixel+" filename = "+filename);
                       System.out.println(  METHODNAME+"REDIMEN  : width = "+512 + "; height = " +512+ "; pitch = " +512+ "; bitsPerPixel = "+image.bitsPerPixel+" filename = "+filename);
           
                        // Width, height and pitch are passed as 512 to match the padded buffer. ppi
                        // is 500 and the bit rate is 0.75.
                        getIbScanDevice().wsqEncodeToFile(filename, bBioDoc, 512, 512, 512, image.bitsPerPixel, ppi, bitRate, "");              
             }
		catch (IBScanException ex) 
		{
                    // Both catches log, print the trace and rethrow the original exception, so FIN
                    // is printed only after a successful encode.
                    System.out.println(  METHODNAME+"ERROR : "+ex.getMessage());
                    Logger.getLogger(IBLector.class.getName()).log(Level.SEVERE, null, ex);
			ex.printStackTrace();
                        throw ex;
		}
                catch (Exception ex) 
		{
			System.out.println(  METHODNAME+"ERROR : "+ex.getMessage());
                    Logger.getLogger(IBLector.class.getName()).log(Level.SEVERE, null, ex);
			ex.printStackTrace();
                        throw ex;
		}
                
        System.out.println( METHODNAME+ "FIN" );
    }

	
	
	
	 /**
	  * This reads the whole file into an array and then deletes the file on every path, including
	  * after a failed read. It returns null if the file cannot be opened.
	  */
	 public byte[] leerArchivoWSQ(String filename) {
        FileInputStream fin = null;
        byte[] fileContent = null;
        File file = new File(filename);
        

        try {
            // create FileInputStream object
            fin = new FileInputStream(file);

            // The array is sized from file.length(). After an IOException during the read, the
            // returned array may be only partly filled.
            fileContent = new byte[(int) file.length()];
            // Reads up to certain bytes of data from this input stream into an array of bytes.
            fin.read(fileContent);
        } catch (FileNotFoundException e) {
            System.out.println("File not found" + e);
        } catch (IOException ioe) {
            System.out.println("Exception while reading file " + ioe);
        } finally {
            // close the streams using close method
            try {
                // fin is null when opening failed, so there is nothing to close.
                if (fin != null) {
                    fin.close();
                }
            } catch (IOException ioe) {
                System.out.println("Error while closing stream: " + ioe);
            }

        }
        try{
            // Deletion is attempted after the stream is closed.
            file.delete();
            System.out.println("Archivo eliminado");            
        }
        catch(Exception e){
            System.out.println("ERROR: No se pudo eliminar archivo");
        }

        return fileContent;
    }
    
}
