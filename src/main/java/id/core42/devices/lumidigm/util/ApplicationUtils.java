/*
 * Copies classpath resource streams into a new temporary directory so external tools can run from
 * there.
 */
package id.core42.devices.lumidigm.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

public class ApplicationUtils {

	/**
	 * Reads each stream fully and writes it as a file named by its map key. Only the files are
	 * marked for deletion when the JVM exits; the directory is not.
	 */
	public static Path installResources(String directory, Map<String, InputStream> resources) throws IOException {
		Path tempDirectory = Files.createTempDirectory(directory);
		for (String name : resources.keySet()) {
			InputStream stream = resources.get(name);
			byte[] bytes = readBytes(stream);
			Path tempFile = Paths.get(tempDirectory.toString(), name);
			Files.write(tempFile, bytes);
			tempFile.toFile().deleteOnExit();
		}
		return tempDirectory;
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1.
	 */
	private static byte[] readBytes(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] data = new byte[4096];
		int nRead;
		while ((nRead = is.read(data)) != -1) {
			baos.write(data, 0, nRead);
		}
		return baos.toByteArray();
	}

}
