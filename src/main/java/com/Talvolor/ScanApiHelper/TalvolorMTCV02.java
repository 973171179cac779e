/*
 * Runs a fingerprint capture with the native-backed Scanner device and publishes the result
 * through getters. llamarCapturaTalvolor starts initBiometrico_Fut on a worker thread. That method
 * makes two passes. Each pass opens the device, sets options and reads frames until the third
 * captured frame is accepted. When ALFD is on, it also rejects frames whose first score is below
 * umbralAlfd. Each frame is drawn as a grayscale image on m_FingerPrintImage and stored as Base64.
 * An accepted frame is checked with NFIQ and converted to WSQ. obtenerNumeroDeSerie separately
 * opens the device only to read its serial number.
 */
package com.Talvolor.ScanApiHelper;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.util.Base64;

import javax.swing.JOptionPane;

public class TalvolorMTCV02 {

	private Integer cantHuellasTotales = 2;
	private Integer cantHuellasCapturadas = 0;
	private Boolean withALFD = true;
	/**
	 * Defaults to 0. Only positive first scores are ever parsed, so every one of them passes until
	 * a threshold is set.
	 */
	private float umbralAlfd;
	private Scanner m_devScan;
	private int m_nWidth;
	private int m_nHeight;
	/**
	 * Set true at the start of each pass and false at its end. Clearing it from another thread
	 * ends the frame loop at the next check.
	 */
	public volatile boolean running;
	private byte[] m_pImage;
	private String m_StrFingerImage;
	/**
	 * Written by the capture thread and read through getWSQImage from other threads, hence
	 * volatile.
	 */
	private volatile byte[] m_pWSQImage;
	private BufferedImage m_hImage;
	/**
	 * Receives every frame rendered during capture, including frames that were not accepted.
	 */
	private MyIcon m_FingerPrintImage = new MyIcon();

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

	public Boolean getWithALFD() {
		return withALFD;
	}

	public void setWithALFD(Boolean withALFD) {
		this.withALFD = withALFD;
	}

	public float getUmbralAlfd() {
		return umbralAlfd;
	}

	public void setUmbralAlfd(float umbralAlfd) {
		this.umbralAlfd = umbralAlfd;
	}

	/** The raw image of the last frame, in Base64. */
	public String getStrFingerImage() {
		return m_StrFingerImage;
	}

	/** The WSQ image of the current pass, or null until it is converted. */
	public byte[] getWSQImage() {
		return m_pWSQImage;
	}

	/**
	 * Returns at once. The capture runs on lector, not on this instance, so results must be read
	 * later from lector's getters. UnsatisfiedLinkError is an Error, not an Exception, so it needs
	 * its own catch to reach the dialog.
	 */
	public void llamarCapturaTalvolor(TalvolorMTCV02 lector) {
		final String METHODNAME = this.getClass().getName() + " - llamarCapturaTalvolor - ";

		System.out.println(METHODNAME + "INI");
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					lector.initBiometrico_Fut();
				} catch (UnsatisfiedLinkError ex) {
					System.out.println(METHODNAME + "Error: No se han encontrado las librerias. ");
					System.out.println(METHODNAME + ex.getMessage());
					JOptionPane.showMessageDialog(null, "Error: No se han encontrado las DLLs");
				} catch (Exception ex) {
					System.out.println(METHODNAME + ex.getMessage());
					System.out.println(METHODNAME + "<< FingerApplet not initialized >>");
				}
			}
		};
		new Thread(runnable).start();
		System.out.println(METHODNAME + "FIN");
	}

	private void initBiometrico_Fut() throws InterruptedException, MalformedURLException {
		final String METHODNAME = this.getClass().getName() + " - initBiometrico_Fut - ";

		System.out.println(METHODNAME + "INI");

		// cant makes the outer loop run exactly twice: with cant 1, then 2, and it stops when
		// ++cant gives 3.
		int i = 1, cant = 1;
		Integer cantidadIntentos_max = 30;
		// Declared outside both passes, so failed ALFD attempts add up across the two passes
		// toward the limit of 30.
		Integer cantidadIntentos_act = 0;
		do {
			Scanner m_devScan = new Scanner();
			m_StrFingerImage = null;
			// Cleared per pass, so a WSQ image from the first pass is gone until the second pass
			// converts its own.
			m_pWSQImage = null;
			// Nothing is open yet, so no CloseDevice is needed. Each early return here ends the
			// whole method, skipping any remaining pass.
			if (!m_devScan.OpenDevice()) {
				System.out.println(METHODNAME + "No se encuentra el lector TALVOLOR... CONECTAR");
				return;
			}

			m_devScan.GetSerialNumber();
			String strInfo = m_devScan.GetVersionInfo();

			if (strInfo == null) {
				m_devScan.CloseDevice();
				return;
			}

			if (!m_devScan.GetImageSize()) {
				m_devScan.CloseDevice();
				return;
			}

			m_nWidth = m_devScan.GetImageWidth();
			m_nHeight = m_devScan.GetImaegHeight();

			int nOption = 0;

			// Check to see if live finger detection is selected
			nOption |= 1;

			// nOption ends up as 1 without ALFD and as 1|8 = 9 with it. That value is written as
			// property 2 below.
			if (this.getWithALFD()) {
				nOption |= 8;
			}

			if (nOption > 0) {// begin if
				boolean bRet = m_devScan.SetOptions(1, 1);
				if (!bRet) {
					JOptionPane.showMessageDialog(null, "Error con la huella viva. " + m_devScan.GetErrorMessage());
					System.out.println(METHODNAME + "Error con la huella viva. " + m_devScan.GetErrorMessage());
					m_devScan.CloseDevice();
					return;
				}

				// Set the live finger detection option property
				bRet = m_devScan.SetProperty(2, nOption);

				if (bRet == false) {
					JOptionPane.showMessageDialog(null, "Error con la huella viva. " + m_devScan.GetErrorMessage());
					System.out.println(METHODNAME + "Error con la huella viva. " + m_devScan.GetErrorMessage());
					m_devScan.CloseDevice();

					return;
				}
			} // end if
			else {
				m_devScan.SetOptions(1, 0);
			}

			// Enable adaptive brightness
			boolean bRet = m_devScan.SetOptions(64, 64);

			if (bRet == false) {
				m_devScan.CloseDevice();
				return;
			}

			int contadorMuestreo = 0;
			boolean success = false;

			boolean skip = false;

			float alfdScore = 0;

			running = true;

			// One byte per pixel, width*height bytes. This matches the TYPE_BYTE_GRAY raster
			// filled from it later.
			m_pImage = new byte[m_nWidth * m_nHeight];

			// The body runs once per pass, because running is cleared at its end.
			while (running) {
				try {

					boolean capturada = false;

					// Repeats until a frame is both captured and accepted by sampling and by the
					// ALFD check.
					do {
						skip = false;

						m_devScan.SetDiodesStatus(255, 255);

						if (m_pImage == null)
							m_pImage = new byte[m_nWidth * m_nHeight];

						// Fills with -1, which is 0xFF, so pixels that GetFrame does not write
						// show as white.
						for (i = 0; i < m_nWidth * m_nHeight; i++)
							m_pImage[i] = -1;

						// Test for live finger to get an image

						capturada = m_devScan.GetFrame(m_pImage);

						// No finger frame yet: the partial buffer is still shown and encoded,
						// giving a live preview.
						if (capturada == false) {
							if (m_pImage != null) {
								m_hImage = new BufferedImage(m_nWidth, m_nHeight, BufferedImage.TYPE_BYTE_GRAY);

								DataBuffer db1 = m_hImage.getRaster().getDataBuffer();

								for (i = 0; i < db1.getSize(); i++)
									db1.setElem(i, m_pImage[i]);

								// Display the captured fingerprint image
								m_FingerPrintImage.setImage(m_hImage);

								m_StrFingerImage = Base64.getEncoder().encodeToString(m_pImage);
							}
						} else if (contadorMuestreo == 2) {
							success = true;
							contadorMuestreo = 0;
						} else {
							// Keep sampling until the third captured frame
							contadorMuestreo++;
							capturada = false;
						}

						Thread.sleep(100);

						// Leaving here skips the ALFD check and falls through to render whatever
						// buffer is current.
						if (!running)
							break;

						if (this.getWithALFD()) {
							String strScores = "";

							int[] nGetStrength = new int[1];
							double[] dALFDScores = new double[10];

							// If the scores cannot be read, skip bypasses the threshold check, so
							// the frame keeps its captured state.
							if (!m_devScan.GetProperty(16, nGetStrength, dALFDScores)) {
								System.out.println(METHODNAME + m_devScan.GetErrorMessage());
								skip = true;
							} else {
								// Scores are joined until the first value of 0 or less. For
								// example, 0.83, 0.5, 0 gives "0.83, 0.5".
								for (i = 0; i < 10; i++) {
									if (dALFDScores[i] <= 0.0)
										break;

									if (i > 0)
										strScores = strScores + ", ";

									strScores = strScores
											+ new DecimalFormat("#.######").format(dALFDScores[i]);
								}
							}

							if (!skip) {
								try {
									// The first score is checked. DecimalFormat may write a locale
									// decimal comma, and this turns it into a dot. If strScores is
									// empty because the first score was zero or less, parsing
									// throws. The empty catch below then swallows it, and that
									// frame is not counted as an attempt.
									alfdScore = Float.parseFloat(strScores.split(", ")[0].replace(",", "."));
									// This is written as a negated comparison, so a NaN score also
									// counts as a failed attempt. A failed attempt rejects the frame.
									if (!(alfdScore >= this.getUmbralAlfd())) {
										// A below-threshold score sends the loop back for another
										// frame even if this frame was the accepted third one.
										cantidadIntentos_act = cantidadIntentos_act + 1;
										capturada = false;
									}

									// The 30th failed attempt, counted across both passes, closes
									// the device and ends the method.
									if (cantidadIntentos_act.intValue() == cantidadIntentos_max.intValue()) {
										JOptionPane.showMessageDialog(null, "Detectada huella falsa o poco clara");
										m_devScan.CloseDevice();
										return;
									}
								} catch (Exception ex) {

								}

							}
						}
					} while (!capturada);

					// Redraws and re-encodes the frame that ended the inner loop, so
					// m_StrFingerImage holds it.
					if (m_pImage != null) {
						m_hImage = new BufferedImage(m_nWidth, m_nHeight, BufferedImage.TYPE_BYTE_GRAY);

						DataBuffer db1 = m_hImage.getRaster().getDataBuffer();

						for (i = 0; i < db1.getSize(); i++)
							db1.setElem(i, m_pImage[i]);

						// Display the captured fingerprint image
						m_FingerPrintImage.setImage(m_hImage);

						m_StrFingerImage = Base64.getEncoder().encodeToString(m_pImage);

						// Para el guardado, solo en la ultima iteracion
						if (success) {
							// Check image quality
							try {
								int nNFIQ = m_devScan.GetImaegNFIQ(m_pImage, m_nWidth, m_nHeight);

								// NFIQ values above 2 reject the print and end the whole method.
								// If NFIQ itself throws, that is only logged and conversion still
								// runs.
								if (nNFIQ > 2) {
									JOptionPane.showMessageDialog(null, "Detectada huella falsa o poco clara");
									m_devScan.CloseDevice();
									return;
								}
							} catch (Exception ex) {
								System.out.println(METHODNAME + "Error obteniendo NFIQ: " + ex.getMessage());
							}

							// Prepare the CIS WSQ image data
							byte[] pWSQImage = null;
							// The output buffer is sized at the raw image size. The 1.25f passed
							// below is the ratio given to the converter.
							pWSQImage = new byte[m_nWidth * m_nHeight];

							// Generate the CIS WSQ image data
							bRet = m_devScan.ConvertRawToWsq(m_nWidth, m_nHeight, 1.25f, m_pImage, pWSQImage);

							// If failes to generate the CIS WSQ image data, then display error message
							if (bRet == false) {
								System.out.println(METHODNAME + "ftrWSQ_FromRAWImage return false!");
							} else {
								// Published only after a successful conversion, so readers see
								// either null or a complete array.
								m_pWSQImage = pWSQImage;
								System.out.println(METHODNAME + "IMAGEN LISTA. ");
							}
						}
					}
					
					// The device is closed after every pass, and the next pass reopens it with a
					// new Scanner.
					m_devScan.CloseDevice();

				} catch (Exception ex) {
					System.out.println(METHODNAME + "Error : " + ex.getMessage());
					ex.printStackTrace();
					m_devScan.CloseDevice();
				}

				// Ends this pass's while loop, including after an exception.
				running = false;
			}
		} while (++cant <= 2);

		System.out.println(METHODNAME + "FIN");
	}

	/**
	 * Returns null when the native libraries are missing, no device opens, or any call throws.
	 * Otherwise it returns what GetSerialNumber gave.
	 */
	public String obtenerNumeroDeSerie() {
		final String METHODNAME = this.getClass().getName() + " - obtenerNumeroDeSerie - ";
		String serialNumber = null;
		try {
			Scanner m_devScan = new Scanner();
			if (!m_devScan.OpenDevice()) {
				throw new Exception("Librerias de TALVOLOR INSTALADAS, Lector TALVOLOR NO CONECTADO");
			}

			serialNumber = m_devScan.GetSerialNumber();
			m_devScan.GetVersionInfo();
			m_devScan.CloseDevice();
			System.out.println(METHODNAME + "serialNumber = " + serialNumber);

		} catch (UnsatisfiedLinkError ex) {
			System.out.println(METHODNAME + "Error: no se ha detectado lector TALVOLOR. Faltan DLLs. " + ex.getMessage());
			serialNumber = null;
		} catch (Exception ex) {
			System.out.println(METHODNAME + "ERROR TALVOLOR: " + ex.getMessage());
			serialNumber = null;
		}

		return serialNumber;
	}
}
