/*
 * Stand-in for the Sigmob SDK's rewarded video ad (closed SDK, not to be had here): a load fills the placement; a show
 * plays it as a placeholder to its end (start, end, close with the reward).
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.HashSet;
import java.util.Set;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();
    private final Set<String> loaded = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final WindRewardAdRequest request) {
        final WindAdError error = WindAds.check(request.placementId);
        WindAds.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onVideoAdLoadError(error, request.placementId);
                } else {
                    loaded.add(request.placementId);
                    listener.onVideoAdPreLoadSuccess(request.placementId);
                    listener.onVideoAdLoadSuccess(request.placementId);
                }
            }
        });
    }

    public boolean isReady(String placementId) {
        return loaded.contains(placementId);
    }

    /**
     * The activity goes unused and nothing is drawn, unlike the Sigmob SDK, which plays the video
     * in it; every loaded show ends complete with the reward, with no click or early close.
     */
    public void show(Activity activity, final WindRewardAdRequest request) {
        final boolean ready = loaded.remove(request.placementId);
        WindAds.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onVideoAdPlayError(new WindAdError(600102, "not loaded"), request.placementId);
                    return;
                }
                listener.onVideoAdPlayStart(request.placementId);
                listener.onVideoAdPlayEnd(request.placementId);
                listener.onVideoAdClosed(new WindRewardInfo(true), request.placementId);
            }
        });
    }
}
