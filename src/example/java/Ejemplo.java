/*
 * Runs the demo of the reader whose code is given as the first argument. Talvolor prints its
 * serial number and starts a capture with a liveness threshold of 0.5. Suprema initiates the
 * helper, prints the scanner's ID and type, captures one frame and shuts down. Integrated
 * Biometrics starts its capture, and HID prints its model and serial. Any other code prints the
 * usage line.
 */
import com.Talvolor.ScanApiHelper.TalvolorMTCV02;
import com.jalvonix.IBLector;

import id.core42.devices.lumidigm.LumidigmMTC;
import id.core42.devices.lumidigm.model.DeviceInfo;
import pe.gob.zalteto.biometric.util.BiominiHelper;
import pe.gob.zalteto.biometric.util.Constantes;

/**
 * Runs the jobs of the reader whose code in Constantes.Lectores is given, and prints what they
 * return.
 */
public class Ejemplo {

	public static void main(String[] args) {
		String lector = args.length > 0 ? args[0] : "";
		if (Constantes.Lectores.LECTOR_TALVOLOR.equals(lector)) {
			TalvolorMTCV02 talvolor = new TalvolorMTCV02();
			System.out.println("Numero de serie: " + talvolor.obtenerNumeroDeSerie());
			talvolor.setUmbralAlfd(0.5f);
			// The capture carries on after this call returns and reports its progress on standard
			// output, which is why the tests poll that output.
			talvolor.llamarCapturaTalvolor(talvolor);
		} else if (Constantes.Lectores.LECTOR_SUPREMA.equals(lector)) {
			BiominiHelper biomini = BiominiHelper.getInstance();
			biomini.initiate();
			System.out.println("ID del lector: " + biomini.getScannerID() + ", tipo: " + biomini.getScannerType());
			// With true, the frame reaches the callback before capture returns; BiominiHelperTest
			// checks the frame list right after the call.
			biomini.capture(true, frame -> System.out.println("Huella capturada: " + frame.getWidth() + " x "
					+ frame.getHeight() + ", " + frame.getRaw().length + " bytes"));
			// After shutdown the library no longer captures until initiate is called again.
			biomini.shutdown();
		} else if (Constantes.Lectores.LECTOR_INTEGRATED_BIOMETRICS.equals(lector)) {
			new IBLector().llamarCapturaIB();
		} else if (Constantes.Lectores.LECTOR_HID.equals(lector)) {
			DeviceInfo info = new LumidigmMTC().getInfo();
			// getInfo can return null, which prints as "null" instead of failing on getModel.
			System.out.println("Lector HID: " + (info == null ? null : info.getModel() + ", serie " + info.getSerie()));
		} else {
			System.out.println("Uso: Ejemplo CODIGO (2 TALVOLOR, 3 SUPREMA, 4 INTEGRATED_BIOMETRICS, 5 HID)");
		}
	}
}
