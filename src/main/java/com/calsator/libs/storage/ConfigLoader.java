package com.calsator.libs.storage;

import android.content.Context;

import com.calsator.libs.AppContextHolder;

/**
 * Keeps the SDK's config JSON across starts, in the app's preferences.
 */
public class ConfigLoader {
    public static final String sdkConfigKey = "qys_sdk_config";
    /**
     * The same text as sdkConfigKey. It is a key inside the "qys_config" preferences, not a file
     * name.
     */
    public static final String CONFIG_FILE = sdkConfigKey;
    private static final String PREFS = "qys_config";

    public static void saveConfig(String json, String key) {
        // apply writes asynchronously. A null json removes the key.
        AppContextHolder.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(key, json).apply();
    }

    /** The saved config, or null. */
    public static String readConfig(String key) {
        // Null when nothing has been saved under the key.
        return AppContextHolder.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }
}
