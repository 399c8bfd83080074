/*
 * Holds the latest upgrade object from the server and reads its fields; an absent field reads as
 * false or as an empty string.
 */
package app.update.config;

import org.json.JSONObject;

/**
 * The upgrade the hub server offers, as its activation answer tells.
 */
public class UpgradeSettings {
    /**
     * Starts empty and is replaced as a whole on each update.
     */
    private static volatile JSONObject upgrade = new JSONObject();

    public static void update(JSONObject json) {
        upgrade = json == null ? new JSONObject() : json;
    }

    public static boolean isUpgradeAvailable() {
        return upgrade.optBoolean("available");
    }

    public static String getLaunchUri() {
        return upgrade.optString("launch_uri");
    }

    public static String getWapUrl() {
        return upgrade.optString("wap_url");
    }
}
