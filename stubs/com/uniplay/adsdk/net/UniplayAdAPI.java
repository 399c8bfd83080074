/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): the ad server's address, the app manifest's meta-data
 * com.uniplay.adsdk.API_URL. */
package com.uniplay.adsdk.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.uniplay.adsdk.AdManager;

public class UniplayAdAPI {
    private static final UniplayAdAPI INSTANCE = new UniplayAdAPI();

    public static UniplayAdAPI getInstance() {
        return INSTANCE;
    }

    public String getXUrl() {
        Context context = AdManager.getInstance().getContext();
        try {
            Bundle settings = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return settings == null ? null : settings.getString("com.uniplay.adsdk.API_URL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
