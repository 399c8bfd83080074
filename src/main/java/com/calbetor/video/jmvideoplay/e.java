package com.calbetor.video.jmvideoplay;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

/**
 * The one media player the ad videos share.
 */
public class e {
    private static final e INSTANCE = new e();
    private MediaPlayer player;

    public static e instance() {
        return INSTANCE;
    }

    /** Plays the source (a file path or URL) on the surface; the listener hears of its start and end. */
    void play(String source, Surface surface, boolean mute, MediaPlayer.OnPreparedListener started,
              MediaPlayer.OnCompletionListener ended) throws IOException {
        releaseMediaPlayer();
        player = new MediaPlayer();
        player.setDataSource(source);
        player.setSurface(surface);
        player.setVolume(mute ? 0 : 1, mute ? 0 : 1);
        player.setOnPreparedListener(started);
        player.setOnCompletionListener(ended);
        player.prepareAsync();
    }

    void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void releaseMediaPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
