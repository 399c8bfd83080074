/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): the interstitial; a show plays it as a placeholder: shown,
 * then closed. */
package com.uniplay.adsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String appKey;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadInterstitialAd() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ready = !TextUtils.isEmpty(appKey);
                if (ready) {
                    listener.onInterstitialAdReady();
                } else {
                    listener.onInterstitialAdFailed("no app key");
                }
            }
        });
    }

    public boolean isInterstitialAdReady() {
        return ready;
    }

    /**
     * The activity goes unused and nothing is drawn, unlike the Uniplay SDK, which shows the ad in
     * it.
     */
    public void showInterstitialAd(Activity activity) {
        ready = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdShow();
                listener.onInterstitialAdClose();
            }
        });
    }
}
