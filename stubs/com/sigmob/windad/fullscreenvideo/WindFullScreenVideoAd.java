/*
 * Stand-in for the Sigmob SDK's full-screen video ad (closed SDK, not to be had here): a load fills the placement;
 * a show plays it as a placeholder: start, end, close.
 */
package com.sigmob.windad.fullscreenvideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.HashSet;
import java.util.Set;

public class WindFullScreenVideoAd {
    private static final WindFullScreenVideoAd INSTANCE = new WindFullScreenVideoAd();
    private final Set<String> loaded = new HashSet<>();
    private WindFullScreenVideoAdListener listener;

    public static WindFullScreenVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindFullScreenVideoAdListener(WindFullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final WindFullScreenAdRequest request) {
        final WindAdError error = WindAds.check(request.placementId);
        WindAds.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onFullScreenVideoAdLoadError(error, request.placementId);
                } else {
                    loaded.add(request.placementId);
                    listener.onFullScreenVideoAdPreLoadSuccess(request.placementId);
                    listener.onFullScreenVideoAdLoadSuccess(request.placementId);
                }
            }
        });
    }

    public boolean isReady(String placementId) {
        return loaded.contains(placementId);
    }

    /**
     * The activity goes unused and nothing is drawn, unlike the Sigmob SDK, which displays the
     * video in it; this stub never reports a click or a skip.
     */
    public void show(Activity activity, final WindFullScreenAdRequest request) {
        final boolean ready = loaded.remove(request.placementId);
        WindAds.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onFullScreenVideoAdPlayError(new WindAdError(600102, "not loaded"), request.placementId);
                    return;
                }
                listener.onFullScreenVideoAdPlayStart(request.placementId);
                listener.onFullScreenVideoAdPlayEnd(request.placementId);
                listener.onFullScreenVideoAdClosed(request.placementId);
            }
        });
    }
}
