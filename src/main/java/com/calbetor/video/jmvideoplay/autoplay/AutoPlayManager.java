/*
 * Keeps a singleton registry of VideoItems and polls them once a second on its Handler, playing
 * the item it picks from the visible, unflagged or already playing ones. A static map of pause
 * flags keyed by player hashCode is set when an item completes or is paused through
 * onVideoPause(VideoItem), and it is cleared by changeVideoCurrentState; flagged items are kept
 * out of the choice. autoPlay, start and startAutoPlay post the polling runnable, while pause and
 * stop remove it. stop also drops the handler, the runnable and the singleton, so a later
 * getInstance builds a fresh manager.
 */
package com.calbetor.video.jmvideoplay.autoplay;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.calbetor.video.jmvideoplay.JMobVideoPlayer;
import com.calbetor.video.jmvideoplay.MediaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutoPlayManager {
    private static AutoPlayManager instance;
    /**
     * Keyed by the player's hashCode. True keeps the item from being chosen unless it is already
     * playing; changeVideoCurrentState clears it.
     */
    private static HashMap<Integer, Boolean> pausedStates;
    /**
     * Starts true. autoPlay clears it on its first successful call, while start and setAutoPlay
     * can set it again; isStart reports it.
     */
    private boolean autoPlayEnabled = true;
    private Runnable autoPlayRunnable = new Runnable() {
        public void run() {
            ArrayList<VideoItem> candidates = new ArrayList<>();
            for (VideoItem next : players) {
                int hashCode = next.getJMobVideoPlayer().hashCode();
                // A currentScreen of 2 counts as visible even when isShow is false.
                boolean visible = next.isShow() || next.getJMobVideoPlayer().currentScreen == 2;
                // Players not registered through add get an unflagged entry here, so that the flag
                // lookup below finds a value.
                if (!pausedStates.containsKey(hashCode)) {
                    pausedStates.put(hashCode, false);
                }
                // A completed item is flagged, so it stays out of the choice until
                // changeVideoCurrentState clears the flag.
                if (next.getPlayState() == JMobVideoPlayer.STATE_COMPLETE) {
                    pausedStates.put(hashCode, true);
                }
                try {
                    // An item is a candidate if it is visible and not flagged, or if it is playing
                    // anyway. The catch repeats the test without the flag if reading it throws.
                    if ((!visible || pausedStates.get(hashCode)) && next.getPlayState() != JMobVideoPlayer.STATE_PLAYING) {
                        continue;
                    }
                    candidates.add(next);
                } catch (Throwable th) {
                    if (visible || next.getPlayState() == JMobVideoPlayer.STATE_PLAYING) {
                        candidates.add(next);
                    }
                }
            }
            int size = candidates.size();
            // When there is exactly one candidate, it is played.
            if (size == 1) {
                candidates.get(0).play(true);
            } else if (1 < size) {
                // Only the first two candidates are compared by getShowHight, and on a tie the
                // first wins. For example, heights 300 and 500 pick the second. The taller one is
                // not played when its currentScreen is 2.
                VideoItem first = candidates.get(0);
                VideoItem second = candidates.get(1);
                VideoItem taller = first.getShowHight() < second.getShowHight() ? second : first;
                if (taller.getJMobVideoPlayer().currentScreen != 2) {
                    taller.play(true);
                }
            }
            // The runnable reposts itself after 1000 ms, so polling continues until pause, stop or
            // onVideoPause removes it.
            handler.postDelayed(this, 1000);
        }
    };
    private List<VideoItem> players = new ArrayList<>();
    private Handler handler = new Handler();

    @SuppressLint({"UseSparseArrays"})
    private AutoPlayManager() {
        pausedStates = new HashMap<>();
    }

    /**
     * Creates the singleton lazily; the method is synchronized so that concurrent first calls
     * share one instance.
     */
    public static synchronized AutoPlayManager getInstance() {
        if (instance == null) {
            instance = new AutoPlayManager();
        }
        return instance;
    }

    /**
     * A duplicate item is ignored. A player that already has a pause flag keeps it, and a new
     * player starts unflagged.
     */
    public void add(VideoItem videoItem) {
        if (!this.players.contains(videoItem)) {
            this.players.add(videoItem);
        }
        int hashCode = videoItem.getJMobVideoPlayer().hashCode();
        if (!pausedStates.containsKey(hashCode)) {
            pausedStates.put(hashCode, false);
        }
    }

    public void autoPlay(boolean autoPlay) {
        // Posts the first poll only once, because the flag is cleared here; later calls do nothing
        // until start or setAutoPlay(true) sets it again.
        if (autoPlay && this.autoPlayEnabled) {
            this.autoPlayEnabled = false;
            this.handler.postDelayed(this.autoPlayRunnable, 1000);
        }
    }

    /**
     * Clears the pause flag for the given player hashCode, so polling may choose that player
     * again. Before the first instance exists the map is null, and the null check covers that
     * case.
     */
    public void changeVideoCurrentState(int hashCode, boolean state) {
        try {
            if (pausedStates != null) {
                pausedStates.put(hashCode, false);
            }
        } catch (Throwable th) {
        }
    }

    public boolean isStart() {
        return this.autoPlayEnabled;
    }

    /**
     * Only a playing item is paused. It is flagged so polling skips it, and polling resumes
     * one second later.
     */
    public void onVideoPause(VideoItem videoItem) {
        try {
            if (videoItem.getPlayState() == JMobVideoPlayer.STATE_PLAYING) {
                MediaManager.pause();
                videoItem.getJMobVideoPlayer().onStatePause();
                if (pausedStates != null) {
                    pausedStates.put(videoItem.getJMobVideoPlayer().hashCode(), true);
                }
                // Removing the pending poll and then reposting it gives a full second before the
                // next poll.
                if (!(this.handler == null || this.autoPlayRunnable == null)) {
                    this.handler.removeCallbacks(this.autoPlayRunnable);
                    this.handler.postDelayed(this.autoPlayRunnable, 1000);
                }
            }
        } catch (Throwable th) {
        }
    }

    public void pause() {
        // removeCallbacksAndMessages(null) clears every pending post on this handler, not only the
        // poll. autoPlayEnabled is left as it is, and then every item is asked to pause itself.
        if (this.handler != null && this.autoPlayRunnable != null) {
            this.handler.removeCallbacks(this.autoPlayRunnable);
            this.handler.removeCallbacksAndMessages(null);
            if (this.players != null) {
                for (VideoItem videoItem : this.players) {
                    videoItem.onVideoPause();
                }
            }
        }
    }

    public void remove(VideoItem videoItem) {
        this.players.remove(videoItem);
        // The pause flag is dropped together with the item, so an item added again starts
        // unflagged.
        pausedStates.remove(videoItem.getJMobVideoPlayer().hashCode());
    }

    public void setAutoPlay(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
    }

    public void start() {
        // Sets the flag and posts a poll. After stop has nulled the handler, this does nothing.
        if (this.handler != null && this.autoPlayRunnable != null) {
            this.autoPlayEnabled = true;
            this.handler.postDelayed(this.autoPlayRunnable, 1000);
        }
    }

    public void startAutoPlay(boolean autoPlay) {
        // Unlike autoPlay, this leaves autoPlayEnabled set, so each call posts another poll.
        if (autoPlay && this.autoPlayEnabled) {
            this.handler.postDelayed(this.autoPlayRunnable, 1000);
        }
    }

    public void stop() {
        if (this.handler != null && this.autoPlayRunnable != null) {
            this.handler.removeCallbacks(this.autoPlayRunnable);
            // Once these are nulled, this instance can never poll again.
            this.autoPlayRunnable = null;
            this.handler = null;
        }
        // getInstance will build a new manager, and its constructor replaces the static map.
        if (instance != null) {
            instance = null;
        }
        if (pausedStates != null) {
            pausedStates.clear();
        }
        if (this.players != null) {
            for (VideoItem videoItem : this.players) {
                videoItem.onVideoPause();
            }
        }
    }

    /**
     * Pauses only items that are both shown and playing.
     */
    public void onVideoPause() {
        try {
            for (VideoItem next : this.players) {
                // Both conditions are always evaluated. Each matching item is paused, flagged and
                // delays the next poll through onVideoPause(VideoItem).
                if (next.isShow() & (next.getPlayState() == JMobVideoPlayer.STATE_PLAYING)) {
                    onVideoPause(next);
                }
            }
        } catch (Throwable th) {
        }
    }
}
