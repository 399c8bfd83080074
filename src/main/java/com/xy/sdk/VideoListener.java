/*
 * Callbacks for events of the video inside an ad WebView; VideoController posts each one to the
 * WebView's thread after updating its own state.
 */
package com.xy.sdk;

import com.xy.sdk.VideoController.VideoMetadata;

public interface VideoListener {

	void onVideoBreak();

	void onVideoEnd();

	void onVideoError();

	void onVideoLoad(VideoMetadata videoMetadata);

	void onVideoPause();

	void onVideoPlay();

	void onVideoStart();

	void onVideoTimeUpdate(double currentTime, double duration);

	void onVideoVolumeChange(double volume, boolean muted);

}
