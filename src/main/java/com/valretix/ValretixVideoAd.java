/*
 * Video ad callbacks: load result with a failure code, then per-block errors, display, clicks and
 * dismissal marking completion.
 */
package com.valretix;

public interface ValretixVideoAd {
    interface AdListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String msg);

        void onAdError(String blockId, int code, String msg);

        void onAdDisplayed(String blockId);

        void onAdClicked(String blockId);

        void onAdDismissed(String blockId, boolean complete);
    }
}
