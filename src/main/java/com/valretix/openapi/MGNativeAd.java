/*
 * Native ad handle whose load callback receives a raw list. A second callback covers show, click
 * and show failure.
 */
package com.valretix.openapi;

import java.util.List;

public interface MGNativeAd {
    void load();

    interface NativeAdLoadCallback {
        /** The loaded ads, each a {@link com.valretix.ads.api.NativeData}. */
        void onLoaded(List list);

        void onLoadFailed(int code, String msg);
    }

    interface NativeAdInteractCallback {
        void onShow();

        void onClick();

        void onShowFailed(int code, String msg);
    }
}
