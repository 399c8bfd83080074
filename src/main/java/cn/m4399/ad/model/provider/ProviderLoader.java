package cn.m4399.ad.model.provider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Finds the ad server: the address the host's manifest gives as meta-data {@value #SERVER_KEY}.
 */
public class ProviderLoader {
    public static final String SERVER_KEY = "cn.m4399.ad.SERVER";
    private static String server;

    public void load(Context context) {
        try {
            Bundle settings = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            server = settings == null ? null : settings.getString(SERVER_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            server = null;
        }
    }

    public String getName() {
        return server == null ? "" : server;
    }

    /** The ad server's URL for a path. */
    static String url(String path) {
        return server + "/" + path;
    }
}
