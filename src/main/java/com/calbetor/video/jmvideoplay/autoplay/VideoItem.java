/*
 * The contract that AutoPlayManager polls: an item's player, play state, shown height and
 * visibility, plus play and pause.
 */
package com.calbetor.video.jmvideoplay.autoplay;

import com.calbetor.video.jmvideoplay.JMobVideoPlayer;

public interface VideoItem {
    JMobVideoPlayer getJMobVideoPlayer();

    int getPlayState();

    int getShowHight();

    Boolean isShow();

    void onVideoPause();

    void play(Boolean bool);
}
