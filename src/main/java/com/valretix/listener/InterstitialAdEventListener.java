/*
 * Interstitial events a platform reports by our block id. InsertAdStrategy's Load receives them
 * and handles onAdFailed according to whether the ad was shown.
 */
package com.valretix.listener;

import com.valretix.ValretixAdsError;

public interface InterstitialAdEventListener {
    void onCacheReady(String ourBlockId);

    void onAdShow(String ourBlockId, String dspName);

    void onAdClick(String ourBlockId);

    void onAdClose(String ourBlockId);

    void onAdFailed(String ourBlockId, ValretixAdsError error, String msg);
}
