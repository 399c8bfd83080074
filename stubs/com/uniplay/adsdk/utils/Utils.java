/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): small helpers. */
package com.uniplay.adsdk.utils;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    public static boolean stringIsEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static String getDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    public static boolean deviceCanHandleIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }
}
