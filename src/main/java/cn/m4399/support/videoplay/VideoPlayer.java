/*
 * Wraps one MediaPlayer per instance. prepare sets the source and starts asynchronous preparation,
 * and the prepared callback sets a flag and runs the action that whenPrepared stored. Callers may
 * poll isPrepared or register one action, and getMediaPlayer exposes the player for starting,
 * surfaces and release. prepare is meant for one call, since a MediaPlayer past its idle state
 * rejects a new data source.
 */
package cn.m4399.support.videoplay;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A media player for one video, prepared ahead of its display.
 */
public class VideoPlayer {
    private final MediaPlayer player = new MediaPlayer();
    /**
     * Written on the callback thread and read from callers, hence volatile.
     */
    private volatile boolean prepared;
    /**
     * A single slot: a second whenPrepared call made before preparation replaces the first action.
     */
    private Runnable onPrepared;

    public void prepare(String uri) throws MPlayerException {
        try {
            player.setDataSource(uri);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Set before the action runs, so a whenPrepared call made from inside the
                    // action runs at once.
                    prepared = true;
                    if (onPrepared != null) {
                        onPrepared.run();
                    }
                }
            });
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // I/O errors and the player's state errors both reach the caller as this one checked
            // type.
            throw new MPlayerException("Cannot play " + uri + ": " + e.getMessage());
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Runs the action once the player is prepared: now, when it already is. */
    public void whenPrepared(Runnable action) {
        if (prepared) {
            action.run();
        } else {
            onPrepared = action;
        }
    }

    public MediaPlayer getMediaPlayer() {
        return player;
    }
}
