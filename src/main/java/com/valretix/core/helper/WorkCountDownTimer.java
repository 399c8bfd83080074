/*
 * A countdown driven by one Runnable on a main-looper Handler. start fixes the end time, and each
 * run computes the time left, ticking and reposting itself until it reaches zero, then finishing.
 */
package com.valretix.core.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main thread, telling its listener every interval and at the end.
 */
public class WorkCountDownTimer {
    private final long millisInFuture;
    private final long interval;
    private final CountDownListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long end;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = end - SystemClock.uptimeMillis();
            if (left <= 0) {
                listener.onFinish();
            } else {
                listener.onTick(left);
                // Waits at most the time left so the finish lands on time; e.g. 2500 ms at 1000
                // gives ticks at about 2500, 1500 and 500, then finish.
                handler.postDelayed(this, Math.min(interval, left));
            }
        }
    };

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public WorkCountDownTimer(long millisInFuture, long interval, CountDownListener listener) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
        this.listener = listener;
    }

    public void start() {
        end = SystemClock.uptimeMillis() + millisInFuture;
        handler.post(tick);
    }

    /** Stops it; nothing happens when it never started. */
    public void quit() {
        // Removes the pending run, so neither tick nor finish follows.
        handler.removeCallbacks(tick);
    }
}
