/* Stand-in for the KuaiShou ad SDK (closed SDK, not to be had here): a full-screen video ad; a show plays it as a placeholder:
 * start, end, page closed. */
package com.kwad.sdk.i.a;

import android.app.Activity;

import com.kwad.sdk.video.VideoPlayConfig;

public class g {
    private boolean enabled = true;
    private a listener;

    public interface a {
        void onAdClicked();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onPageDismiss();

        void onSkippedVideo();
    }

    public boolean isAdEnable() {
        return enabled;
    }

    public void setFullScreenVideoAdInteractionListener(a listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, VideoPlayConfig config) {
        enabled = false;
        com.kwad.sdk.a.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoPlayStart();
                listener.onVideoPlayEnd();
                listener.onPageDismiss();
            }
        });
    }
}
