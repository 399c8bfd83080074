/*
 * Runs b_2 tasks one at a time in arrival order. b queues a task and registers itself as its
 * listener, and each completion starts the next queued task on a single-thread executor.
 */
package com.iab.omid.library.mintegral.walking.b;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class c_2 implements b_2.a {
    private b_2 d = null;
    private final BlockingQueue<Runnable> a = new LinkedBlockingQueue<>();
    private final ThreadPoolExecutor b = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, this.a);
    private final ArrayDeque<b_2> c = new ArrayDeque<>();

    private void a() {
        this.d = this.c.poll();
        if (this.d != null) {
            this.d.a(this.b);
        }
    }

    @Override
    public void a(b_2 task) {
        // The finished task is no longer current; a() then polls the next one, or leaves d null if
        // the queue is empty.
        this.d = null;
        a();
    }

    public void b(b_2 task) {
        task.a(this);
        this.c.add(task);
        // d holds the running task, so null means the queue is idle and must be started here.
        if (this.d == null) {
            a();
        }
    }
}
