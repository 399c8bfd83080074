/*
 * A static slot that hands one player from the code loading the ad to AdVideoActivity.
 */
package com.calbetor.video.jmvideoplay;

/** The player the full-screen video screen shows. */
public class FullScreenVideoHolder {
    /**
     * Holds one player at a time: a later set replaces the earlier one, and clear empties the
     * slot.
     */
    private static JMobVideoPlayer fullScreenVideo;

    public static void setFullScreenVideo(JMobVideoPlayer player) {
        fullScreenVideo = player;
    }

    public static JMobVideoPlayer getFullScreenVideo() {
        return fullScreenVideo;
    }

    public static void clearFullScreenVideo() {
        fullScreenVideo = null;
    }
}
