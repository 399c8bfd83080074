package com.calsator.libs.util;

import android.content.Context;
import android.os.Build;

public class DeviceUtils {
    /** Whether this app may install packages (always before Android 8). */
    public static boolean isInstallAllowed(Context context) {
        // canRequestPackageInstalls exists only from Android 8, so the version test must come
        // first.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
    }
}
