/*
 * Holds two independent boolean flags, ready and paused, which start false and change only through
 * their setters.
 */
package com.calsator.libs.event;

public class EventFlags {
    private boolean ready;
    private boolean paused;

    public boolean isReady() {
        return ready;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

}
