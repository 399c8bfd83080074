/*
 * Holds the banner's two listener types: load results and display events, each naming the ad's
 * blockId, with failures carrying a code and a message.
 */
package com.valretix;

public interface ValretixBannerAd {
    interface AdLoadListener {
        void onAdLoaded(String blockId);

        void onAdLoadFailed(String blockId, int code, String msg);
    }

    interface AdInteractionListener {
        void onAdClicked(String blockId);

        void onAdClose(String blockId);

        void onAdDisplay(String blockId);

        void onAdError(String blockId, int code, String msg);
    }
}
