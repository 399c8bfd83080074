/*
 * Video platform events, keyed by our block id. VideoAdStrategy's Load receives them, tries the
 * next network on load failures and passes the rest to the host.
 */
package com.valretix.listener;

import com.valretix.ValretixAdsError;

public interface VideoEventListener {
    void onAdLoaded(String ourBlockId);

    void onAdLoadFailed(String ourBlockId, ValretixAdsError error, String msg);

    void onVideoStarted(String ourBlockId, String platformName);

    void onVideoClicked(String ourBlockId);

    void onVideoFinished(String ourBlockId, boolean rewarded);

    void onPlayFailed(String ourBlockId);

    /** 1 after a normal start or close, 2 after a play failure. */
    void onUnlockPlatform(int reason);
}
