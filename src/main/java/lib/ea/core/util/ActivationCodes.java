package lib.ea.core.util;

/**
 * Activation codes: 16 letters or digits, in four groups of four joined by '-'.
 */
public class ActivationCodes {
    public static boolean isValid(String code) {
        // Outer spaces are trimmed first, so " AB12-CD34-EF56-GH78 " passes while
        // "AB12CD34EF56GH78" does not.
        return code != null && code.trim().matches("[A-Za-z0-9]{4}(-[A-Za-z0-9]{4}){3}");
    }
}
