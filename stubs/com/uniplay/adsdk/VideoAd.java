/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): the rewarded video; a play runs a placeholder to its end:
 * start, complete, close. */
package com.uniplay.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.uniplay.adsdk.imp.OnVideoLPGListener;

public class VideoAd {
    private static final VideoAd INSTANCE = new VideoAd();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private String appKey;
    private VideoAdListener listener;
    private boolean ready;

    public static VideoAd getInstance() {
        return INSTANCE;
    }

    public VideoAd init(Context context, String appKey, VideoAdListener listener) {
        this.appKey = appKey;
        this.listener = listener;
        return this;
    }

    public void setOnLPGClickListener(OnVideoLPGListener listener) {
    }

    public void loadVideoAd() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ready = !TextUtils.isEmpty(appKey);
                if (ready) {
                    listener.onVideoAdReady();
                } else {
                    listener.onVideoAdFailed("no app key");
                }
            }
        });
    }

    /**
     * Nothing is drawn here, unlike the Uniplay SDK, which plays the video on screen; a ready ad
     * always runs straight to its completion.
     */
    public void playVideoAd() {
        final boolean play = ready;
        ready = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!play) {
                    listener.onVideoAdFailed("not loaded");
                    return;
                }
                listener.onVideoAdStart();
                listener.onVideoAdComplete();
                listener.onVideoAdClose();
            }
        });
    }
}
