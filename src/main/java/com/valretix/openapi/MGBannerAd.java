/*
 * Banner handle for the host: load, show in a container, check validity and destroy. One callback
 * covers load, show, click and close.
 */
package com.valretix.openapi;

import android.view.ViewGroup;

public interface MGBannerAd {
    void load();

    void show(ViewGroup container);

    boolean isValid();

    void destroy();

    interface BannerAdCallback {
        void onLoaded();

        void onLoadFailed(int code, String msg);

        void onShow();

        void onShowFailed(int code, String msg);

        void onClick();

        void onCLose();
    }
}
