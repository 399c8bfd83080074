/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): the location part of its requests (none known). */
package com.uniplay.adsdk.info;

import org.json.JSONObject;

public class GeoInfo {
    public static JSONObject loc = new JSONObject();
}
