/*
 * Splash handle that can load, or load and show, and reports through a single callback.
 */
package com.valretix.openapi;

public interface MGSplashAd {
    void load();

    void loadAndShow();

    interface SplashCallback {
        void onReady();

        void onFailed(int code, String msg);

        void onShow();

        void onClose();

        void onTick(long millisUntilFinished);

        void onClick();
    }
}
