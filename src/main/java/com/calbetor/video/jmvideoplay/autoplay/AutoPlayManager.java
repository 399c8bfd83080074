package com.calbetor.video.jmvideoplay.autoplay;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.calbetor.video.jmvideoplay.MediaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A singleton that polls registered items every second and asks at most one of them to play per
 * poll.
 */
public class AutoPlayManager {
    private static AutoPlayManager instance;
    /**
     * Keyed by the player's hashCode. True keeps the item from being chosen unless it is already
     * in state 3; changeVideoCurrentState clears it.
     */
    private static HashMap<Integer, Boolean> pausedStates;
    private boolean autoPlayEnabled = true;
    private Runnable autoPlayRunnable = new Runnable() {
        public void run() {
            boolean z;
            int i = 0;
            ArrayList<VideoItem> arrayList = new ArrayList<>();
            for (VideoItem next : AutoPlayManager.this.players) {
                int hashCode = next.getJMobVideoPlayer().hashCode();
                // An item counts as visible when it is shown or its player's screen state is 2.
                if (next.isShow().booleanValue() || next.getJMobVideoPlayer().currentScreen == 2) {
                    z = true;
                } else {
                    z = false;
                }
                Boolean visible = Boolean.valueOf(z);
                if (!AutoPlayManager.pausedStates.containsKey(Integer.valueOf(hashCode))) {
                    AutoPlayManager.pausedStates.put(Integer.valueOf(hashCode), false);
                }
                if (next.getPlayState() == 6) {
                    AutoPlayManager.pausedStates.put(Integer.valueOf(hashCode), true);
                }
                try {
                    // An item is a candidate if it is visible and not flagged, or if it is in
                    // state 3 anyway. The catch repeats the test without the flag if reading it
                    // throws.
                    if ((!visible.booleanValue() || ((Boolean) AutoPlayManager.pausedStates.get(Integer.valueOf(hashCode))).booleanValue()) && next.getPlayState() != 3) {
                        continue;
                    }
                    arrayList.add(next);
                } catch (Throwable th) {
                    if (visible.booleanValue() || next.getPlayState() == 3) {
                        arrayList.add(next);
                    }
                }
            }
            int size = arrayList.size();
            if (size == 1) {
                for (VideoItem videoItem : arrayList) {
                    videoItem.play(true);
                }
            } else if (1 < size) {
                VideoItem videoItem = arrayList.get(0);
                VideoItem videoItem2 = arrayList.get(1);
                if (videoItem.getShowHight() < videoItem2.getShowHight()) {
                    i = 1;
                }
                if (i != 0) {
                    videoItem = videoItem2;
                }
                if (videoItem.getJMobVideoPlayer().currentScreen != 2) {
                    videoItem.play(true);
                }
            }
            // Reposts itself every 1000 ms. Only removing callbacks stops the loop.
            AutoPlayManager.this.handler.postDelayed(this, 1000);
        }
    };
    private List<VideoItem> players = new ArrayList();
    private Handler handler = new Handler();

    @SuppressLint({"UseSparseArrays"})
    private AutoPlayManager() {
        // Each new instance replaces the shared map, so flags do not survive stop() followed by
        // getInstance().
        pausedStates = new HashMap<>();
    }

    public static synchronized AutoPlayManager getInstance() {
        AutoPlayManager autoPlayManager;
        synchronized (AutoPlayManager.class) {
            if (instance == null) {
                instance = new AutoPlayManager();
            }
            autoPlayManager = instance;
        }
        return autoPlayManager;
    }

    public void add(VideoItem videoItem) {
        if (!this.players.contains(videoItem)) {
            this.players.add(videoItem);
        }
        int hashCode = videoItem.getJMobVideoPlayer().hashCode();
        if (!pausedStates.containsKey(Integer.valueOf(hashCode))) {
            pausedStates.put(Integer.valueOf(videoItem.getJMobVideoPlayer().hashCode()), false);
        }
    }

    /**
     * Polling starts only on the first true call, which clears autoPlayEnabled. Later calls do
     * nothing until start() or setAutoPlay(true).
     */
    public void autoPlay(boolean z) {
        if (z && this.autoPlayEnabled) {
            this.autoPlayEnabled = false;
            this.handler.postDelayed(this.autoPlayRunnable, 1000);
        }
    }

    /**
     * Clears the flag for the player with this hash, so polling may play it again.
     */
    public void changeVideoCurrentState(int i, boolean z) {
        try {
            if (pausedStates != null) {
                pausedStates.put(Integer.valueOf(i), false);
            }
        } catch (Throwable th) {
        }
    }

    public boolean isStart() {
        return this.autoPlayEnabled;
    }

    /**
     * Only an item in state 3 is paused. It is flagged so polling skips it, and polling resumes
     * one second later.
     */
    public void onVideoPause(VideoItem videoItem) {
        try {
            if (videoItem.getPlayState() == 3) {
                MediaManager.pause();
                videoItem.getJMobVideoPlayer().onStatePause();
                if (pausedStates != null) {
                    pausedStates.put(Integer.valueOf(videoItem.getJMobVideoPlayer().hashCode()), true);
                }
                if (!(this.handler == null || this.autoPlayRunnable == null)) {
                    this.handler.removeCallbacks(this.autoPlayRunnable);
                    this.handler.postDelayed(this.autoPlayRunnable, 1000);
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Removes every pending message on the handler, not just the polling task, then asks each item
     * to pause.
     */
    public void pause() {
        if (this.handler != null && this.autoPlayRunnable != null) {
            this.handler.removeCallbacks(this.autoPlayRunnable);
            this.handler.removeCallbacksAndMessages((Object) null);
            if (this.players != null) {
                for (VideoItem videoItem : this.players) {
                    videoItem.onVideoPause();
                }
            }
        }
    }

    public void remove(VideoItem videoItem) {
        this.players.remove(videoItem);
        pausedStates.remove(Integer.valueOf(videoItem.getJMobVideoPlayer().hashCode()));
    }

    public void setAutoPlay(boolean z) {
        this.autoPlayEnabled = z;
    }

    /**
     * Each call schedules another self-reposting poll, so calling it twice runs two polling
     * chains.
     */
    public void start() {
        if (this.handler != null && this.autoPlayRunnable != null) {
            this.autoPlayEnabled = true;
            this.handler.postDelayed(this.autoPlayRunnable, 1000);
        }
    }

    /**
     * Unlike autoPlay, this leaves autoPlayEnabled set, so each call starts another polling chain.
     */
    public void startAutoPlay(boolean z) {
        if (z && this.autoPlayEnabled) {
            this.handler.postDelayed(this.autoPlayRunnable, 1000);
        }
    }

    /**
     * Drops the handler and runnable, so start() and pause() do nothing on this object afterwards.
     * getInstance() then builds a fresh manager.
     */
    public void stop() {
        if (this.handler != null && this.autoPlayRunnable != null) {
            this.handler.removeCallbacks(this.autoPlayRunnable);
            this.autoPlayRunnable = null;
            this.handler = null;
        }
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
     * Pauses only items that are both shown and in state 3.
     */
    public void onVideoPause() {
        try {
            for (VideoItem next : this.players) {
                if (next.isShow().booleanValue() & (next.getPlayState() == 3)) {
                    onVideoPause(next);
                }
            }
        } catch (Throwable th) {
        }
    }
}
