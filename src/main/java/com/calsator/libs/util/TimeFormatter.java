/*
 * Formats a count of seconds as zero-padded minutes:seconds; minutes wrap at 60, so 3725 gives
 * "02:05".
 */
package com.calsator.libs.util;

public class TimeFormatter {
    public static String formatDuration(int seconds) {
        if (seconds < 60) {
            return String.format("%02d:%02d", 0, seconds);
        }
        int min = seconds / 60;
        min = min % 60;
        int sec = seconds % 60;
        return String.format("%02d:%02d", min, sec);
    }
}
