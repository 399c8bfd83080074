/*
 * Callbacks a splash ad sends per block id: ready, failed, presented, dismissed with a finish
 * state, countdown ticks and clicks.
 */
package com.valretix;

public interface ValretixSplashAdListener {
    void onAdsReady(String blockId);

    void onAdsFailure(String blockId, ValretixAdsError error, String msg);

    void onAdsPresent(String blockId);

    void onAdsDismissed(String blockId, ValreTixAdSDK.FinishState state);

    void onTick(long millisUntilFinished);

    void onAdsClick(String blockId);
}
