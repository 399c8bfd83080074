package com.xy.sdk;

import android.os.Handler;
import android.os.Looper;

/** Runs the SDK's timed work (banner refreshes, splash ends) on the main thread. */
final class Scheduler {
    private static Handler handler;

    private Scheduler() {
    }

    /**
     * Must run before schedule() or cancel(), which both use this handler.
     */
    static void start() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The work runs on the main thread after delayMillis milliseconds.
     */
    static void schedule(Runnable work, long delayMillis) {
        handler.postDelayed(work, delayMillis);
    }

    static void cancel(Runnable work) {
        handler.removeCallbacks(work);
    }
}
