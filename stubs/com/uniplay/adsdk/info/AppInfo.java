/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): the app part of its requests. */
package com.uniplay.adsdk.info;

import org.json.JSONObject;

public class AppInfo {
    public static JSONObject app = new JSONObject();
}
