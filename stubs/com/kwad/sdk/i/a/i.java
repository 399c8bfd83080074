/* Stand-in for the KuaiShou ad SDK (closed SDK, not to be had here): a rewarded video ad; a show plays it as a placeholder to its
 * end: start, end, reward, page closed. */
package com.kwad.sdk.i.a;

import android.app.Activity;

import com.kwad.sdk.video.VideoPlayConfig;

public class i {
    private boolean enabled = true;
    private a listener;

    public interface a {
        void onVideoPlayStart();

        void onPageDismiss();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onAdClicked();

        void onRewardVerify();
    }

    public boolean isAdEnable() {
        return enabled;
    }

    public void setRewardAdInteractionListener(a listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, VideoPlayConfig config) {
        enabled = false;
        com.kwad.sdk.a.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoPlayStart();
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
                listener.onPageDismiss();
            }
        });
    }
}
