/*
 * Holds the interstitial's two listener types: display events without an id, and load results
 * naming the ad provider.
 */
package com.valretix;

public interface ValretixInterstitialAd {
    interface AdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdDisplayed();

        void onAdError(int code, String msg);
    }

    interface AdLoadListener {
        void onAdLoaded(String adProviderName);

        void onAdLoadFailed(String adProviderName, int code, String msg);
    }
}
