package com.valretix.platform.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.listener.SplashAdListener;
import com.valretix.platform.core.BasePlatform;

/**
 * A splash adapter: preloads, then shows in the host's container.
 */
public abstract class BaseSplashPlatform extends BasePlatform {
    /**
     * The host's skip view; it stays null until setSkipView is called.
     */
    protected View mSkipView;

    public abstract void preload(Activity activity, String appKey, String extra, String thirdBlockId, String ourBlockId,
                                 SplashAdListener listener);

    public abstract void show(ViewGroup container, String thirdBlockId, String ourBlockId);

    public abstract int getStatusCode(String id);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    public void setSkipView(View skipView) {
        mSkipView = skipView;
    }

    /** Reports that the splash was closed by the mediation, not by the network. */
    public void reportCloseSplashAd() {
    }
}
