/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): told of a click on the video's landing page link. */
package com.uniplay.adsdk.imp;

public interface OnVideoLPGListener {
    void onVideoLPGClickListener();
}
