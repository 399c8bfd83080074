/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): the device part of its requests. */
package com.uniplay.adsdk.info;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

public class DeviceInfo {
    public static JSONObject device = new JSONObject();

    public static void initDeviceInfo(Context context) {
        try {
            device = new JSONObject().put("os", "android").put("osv", Build.VERSION.RELEASE).put("model", Build.MODEL)
                    .put("sw", context.getResources().getDisplayMetrics().widthPixels)
                    .put("sh", context.getResources().getDisplayMetrics().heightPixels);
            AppInfo.app = new JSONObject().put("pkg", context.getPackageName());
        } catch (org.json.JSONException e) {
            device = new JSONObject();
        }
    }
}
