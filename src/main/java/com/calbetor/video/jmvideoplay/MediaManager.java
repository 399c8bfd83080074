package com.calbetor.video.jmvideoplay;

/** Pauses the shared ad video player. */
public class MediaManager {
    /**
     * Pauses whichever ad the shared player plays, not a given one.
     */
    public static void pause() {
        SharedMediaPlayer.instance().pause();
    }
}
