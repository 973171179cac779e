/*
 * STAND-IN, not part of the library: the simulated reader shared by the Java stand-ins of the
 * readers' SDKs. The environment variable LECTOR_HUELLA, read at each call, drives it: unset, no
 * reader is attached; set to a path, one reader is attached and the binary PGM (P5, 8-bit grey)
 * at that path is the finger on the sensor, with no finger while no file is there.
 */
package simulador;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class LectorHuella {

	public final int ancho;
	public final int alto;
	public final byte[] pixeles;

	private LectorHuella(int ancho, int alto, byte[] pixeles) {
		this.ancho = ancho;
		this.alto = alto;
		this.pixeles = pixeles;
	}

	/** The PGM path, or null when no reader is attached. */
	public static String ruta() {
		String ruta = System.getenv("LECTOR_HUELLA");
		return ruta == null || ruta.isEmpty() ? null : ruta;
	}

	/** A serial number worked out from the reader's path. */
	public static String serie() {
		return String.format("SIM%08X", ruta().hashCode());
	}

	/** The finger on the sensor, or null when there is none. */
	public static LectorHuella leer() throws IOException {
		String ruta = ruta();
		if (ruta == null || !Files.exists(Paths.get(ruta)))
			return null;
		byte[] datos = Files.readAllBytes(Paths.get(ruta));
		// P5, width, height and maxval, each followed by white space; # starts a comment
		int[] campos = new int[4];
		int pos = 0;
		for (int c = 0; c < 4; c++) {
			while (Character.isWhitespace(datos[pos]) || datos[pos] == '#') {
				if (datos[pos] == '#')
					while (datos[pos] != '\n')
						pos++;
				pos++;
			}
			int inicio = pos;
			while (!Character.isWhitespace(datos[pos]))
				pos++;
			String campo = new String(datos, inicio, pos - inicio, "US-ASCII");
			if (c == 0 && !campo.equals("P5"))
				throw new IOException("No es un PGM binario: " + ruta);
			campos[c] = c == 0 ? 0 : Integer.parseInt(campo);
		}
		int ancho = campos[1], alto = campos[2];
		pos++;
		if (campos[3] > 255 || datos.length - pos < ancho * alto)
			throw new IOException("PGM no soportado o incompleto: " + ruta);
		return new LectorHuella(ancho, alto, Arrays.copyOfRange(datos, pos, pos + ancho * alto));
	}
}
