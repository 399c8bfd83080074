/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): the rewarded video listener. */
package com.uniplay.adsdk;

public interface VideoAdListener {
    void onVideoAdReady();

    void onVideoAdFailed(String error);

    void onVideoAdStart();

    void onVideoAdProgress(int position, int duration);

    void onVideoAdComplete();

    void onVideoAdClose();
}
