/*
 * Groups the string codes "1" to "5" in Lectores, one for each named reader constant.
 */
package pe.gob.zalteto.biometric.util;

public class Constantes {

	public class Lectores{
		
		public static final String LECTOR_SECUGEN = "1";

		public static final String LECTOR_TALVOLOR = "2";

		public static final String LECTOR_SUPREMA = "3";

		public static final String LECTOR_INTEGRATED_BIOMETRICS = "4";

		public static final String LECTOR_HID = "5";

	}

}
