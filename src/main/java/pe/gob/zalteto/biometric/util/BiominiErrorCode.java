/*
 * Names one scanner library error code as a mutable static int.
 */
package pe.gob.zalteto.biometric.util;

public class BiominiErrorCode {
    public static int UFS_ERR_CAPTURE_FAILED = 0xFFFFFF2C;
}
