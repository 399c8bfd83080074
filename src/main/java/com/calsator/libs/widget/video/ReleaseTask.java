/*
 * Runs on the worker thread of the player it releases: it resets and releases that MediaPlayer,
 * then quits the thread, so the thread is left only after the player is gone.
 */
package com.calsator.libs.widget.video;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.HandlerThread;

class ReleaseTask implements Runnable {
    final VideoPlayer videoPlayer;
    final MediaPlayer mediaPlayer;
    final HandlerThread thread;
    final String url;
    final SurfaceTexture texture;
    final PlayerCallback listener;

    ReleaseTask(VideoPlayer videoPlayer, MediaPlayer mediaPlayer, HandlerThread thread, String url, SurfaceTexture texture, PlayerCallback listener) {
        this.videoPlayer = videoPlayer;
        this.mediaPlayer = mediaPlayer;
        this.thread = thread;
        this.url = url;
        this.texture = texture;
        this.listener = listener;
    }

    public void run() {
        mediaPlayer.reset();
        mediaPlayer.setSurface(null);
        mediaPlayer.release();
        thread.quit();
        // The restart goes through the UI handler, so RestartTask can check pendingRestart there
        // and skip if release ran in between.
        videoPlayer.uiHandler.post(new RestartTask(this));
    }
}
