package com.valretix.openapi.other;

import com.valretix.openapi.MGVideoAd;

/** A video callback told of the start by onLenovoVideoStart instead of onPlay. */
public interface LenovoVideoCallback extends MGVideoAd.VideoCallback {
    /**
     * Like onPlay, it takes no arguments.
     */
    void onLenovoVideoStart();
}
