package com.calbetor.video.jmvideoplay;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

/**
 * The one media player the ad videos share.
 */
public class SharedMediaPlayer {
    private static final SharedMediaPlayer INSTANCE = new SharedMediaPlayer();
    private MediaPlayer player;
    /** The ad player the media player plays for. */
    private JMobVideoPlayer owner;

    public static SharedMediaPlayer instance() {
        return INSTANCE;
    }

    /**
     * Plays the source (a file path or URL) on the surface for the owner, pausing the player it is taken from; the
     * listener hears of its start and end.
     */
    void play(JMobVideoPlayer owner, String source, Surface surface, boolean mute,
              MediaPlayer.OnPreparedListener started, MediaPlayer.OnCompletionListener ended) throws IOException {
        // The former owner is marked paused unless it finished, so play(Boolean) can restart it
        // later; its media player is released, not kept.
        if (this.owner != null && this.owner != owner && this.owner.getState() != JMobVideoPlayer.STATE_COMPLETE) {
            this.owner.onStatePause();
        }
        // Every play starts a new media player, so the former one's position is lost.
        releaseMediaPlayer();
        this.owner = owner;
        player = new MediaPlayer();
        player.setDataSource(source);
        player.setSurface(surface);
        player.setVolume(mute ? 0 : 1, mute ? 0 : 1);
        player.setOnPreparedListener(started);
        player.setOnCompletionListener(ended);
        // Asynchronous: the started listener runs once ready and must call start itself.
        player.prepareAsync();
    }

    /** Hands an owner's new surface to the media player that plays for it. */
    void setSurface(JMobVideoPlayer owner, Surface surface) {
        // A surface from a player that no longer owns the media player is ignored.
        if (player != null && this.owner == owner) {
            player.setSurface(surface);
        }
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
            // The owner is cleared too, so no later surface is handed on.
            owner = null;
        }
    }
}
