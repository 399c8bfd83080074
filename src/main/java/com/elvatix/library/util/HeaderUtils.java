/*
 * Builds a new map on each call: a User-Agent of the Android release and device model always, and
 * the package name and versionName only when a context is given.
 */
package com.elvatix.library.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/** The headers of the mediation's requests: who asks (app, version, device). */
public class HeaderUtils {
    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL);
        if (context != null) {
            headers.put("X-App-Package", context.getPackageName());
            try {
                // A failed lookup leaves X-App-Version out while the other headers stay;
                // String.valueOf turns a null versionName into "null".
                headers.put("X-App-Version", String.valueOf(
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));
            } catch (PackageManager.NameNotFoundException e) {
                // no version
            }
        }
        return headers;
    }
}
