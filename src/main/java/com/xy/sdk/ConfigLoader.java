/*
 * Reads the XinYi API address from the app's manifest meta-data into a static field. load must run
 * after XySdk has an app context, and until it does getApiUrl returns null.
 */
package com.xy.sdk;

import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The SDK's settings: the XinYi API's address, the app manifest's meta-data {@value #API_URL_KEY}.
 */
final class ConfigLoader {
    static final String API_URL_KEY = "com.xy.sdk.API_URL";
    private static String apiUrl;

    private ConfigLoader() {
    }

    static void load() {
        try {
            Bundle settings = XySdk.getAppContext().getPackageManager().getApplicationInfo(
                    XySdk.getAppContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Null when the app has no meta-data or lacks the key.
            apiUrl = settings == null ? null : settings.getString(API_URL_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the previous value stays, which is null if load never succeeded.
            SdkLogger.logException("ConfigLoader.load", e);
        }
    }

    static String getApiUrl() {
        return apiUrl;
    }
}
