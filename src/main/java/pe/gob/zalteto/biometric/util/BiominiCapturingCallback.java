/*
 * Receives each captured scanner image as a BiominiImage.
 */
package pe.gob.zalteto.biometric.util;

public interface BiominiCapturingCallback {
    void onFrame(BiominiImage frame);
}
