/*
 * Unchecked exception used for scanner library failures, optionally wrapping a cause.
 */
package pe.gob.zalteto.biometric.util;

public class BiominiException extends RuntimeException {
	public BiominiException(String message) {
		super(message);
	}
	public BiominiException(String message, Throwable cause) {
		super(message, cause);
	}
}
