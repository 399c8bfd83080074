/*
 * Rewarded video handle for load, validity check and show. One callback covers load, play, click,
 * reward and close.
 */
package com.valretix.openapi;

public interface MGVideoAd {
    void load();

    boolean isValid();

    void show();

    interface VideoCallback {
        void onLoaded();

        void onLoadedFailed(int code, String msg);

        void onPlayFailed(int code, String msg);

        void onPlay();

        void onClick();

        void onReward(boolean complete);

        void onClose();
    }
}
