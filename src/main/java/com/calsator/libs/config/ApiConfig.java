/*
 * Builds the ad server's endpoint URLs once, when the class is first used, from a meta-data
 * setting.
 */
package com.calsator.libs.config;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.calsator.libs.AppContextHolder;

/**
 * The ad server's addresses: the host manifest's meta-data com.calsator.libs.SERVER (its base) and the paths below it.
 */
public class ApiConfig {
    /**
     * Static initialisation runs on first use, so AppContextHolder must hold the application by
     * then. Otherwise the null context throws and the class fails to initialise.
     */
    private static final String SERVER = setting("com.calsator.libs.SERVER");
    /**
     * With no setting the base is null, and concatenation yields "null/flash". The fields are not
     * final, so they can be reassigned later.
     */
    public static String FLASH_URL = SERVER + "/flash";
    public static String VIDEO_URL = SERVER + "/video";
    public static String CONFIG_URL = SERVER + "/sdk/config";
    public static String IP_URL = SERVER + "/ip";

    private static String setting(String name) {
        try {
            Bundle settings = AppContextHolder.getAppContext().getPackageManager().getApplicationInfo(
                    AppContextHolder.getAppContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Null when the manifest has no meta-data at all.
            return settings == null ? null : settings.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
