package id.core42.devices.lumidigm.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ResourcesUtils {

	/**
	 * Throws IOException naming the file when its SHA-256 digest differs from the one given.
	 */
	public static void verifyHash(Path file, byte[] hash) throws IOException {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file));
			if (!MessageDigest.isEqual(digest, hash)) {
				throw new IOException("hash incorrecto: " + file);
			}
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

}
