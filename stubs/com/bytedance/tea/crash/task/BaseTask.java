/* Stand-in for the crash SDK's scheduled task base (outside code, not to be had here). */
package com.bytedance.tea.crash.task;

import android.os.Handler;

/**
 * A task run on a Handler: first after a delay, then again whenever it schedules itself.
 */
public abstract class BaseTask implements Runnable {
    private final Handler handler;
    private final long delay;
    private final long interval;

    BaseTask(Handler handler, long delay, long interval) {
        this.handler = handler;
        this.delay = delay;
        this.interval = interval;
    }

    public void start() {
        handler.postDelayed(this, delay);
    }

    void scheduleNext(long delayMillis) {
        handler.postDelayed(this, delayMillis);
    }

    long getInterval() {
        return interval;
    }
}
