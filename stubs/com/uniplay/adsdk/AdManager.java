/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): its start, with the app's context and id. */
package com.uniplay.adsdk;

import android.content.Context;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private Context context;
    private String appId;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void initAdManager(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        DownloadService.DL_PATH = this.context.getCacheDir().getAbsolutePath() + "/uniplay/";
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }
}
