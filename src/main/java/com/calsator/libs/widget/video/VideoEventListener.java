/*
 * Player events that MyVideoView handles: buffering, size, info, errors, completion and
 * preparation.
 */
package com.calsator.libs.widget.video;

public interface VideoEventListener {

    void onBufferingUpdate(int percent);

    void onVideoSizeChanged(int width, int height);

    void onInfo(int what, int extra);

    void onError(int what, int extra);

    void onCompletion();

    void onPrepared();

    void onPrepareErrorUi();
}
