/*
 * Interstitial handle for load, validity check and show. One callback covers load, show, click and
 * close.
 */
package com.valretix.openapi;

public interface MGInterstitialAd {
    void load();

    boolean isValid();

    void show();

    interface InterstitialCallback {
        void onLoaded();

        void onLoadFailed(int code, String msg);

        void onShow();

        void onShowFailed(int code, String msg);

        void onClick();

        void onClose();
    }
}
