package com.valretix.core.strategy;

/**
 * What happened to an ad: 1 loaded, 2 load or render failed, -1 error, 3 render or exposure start, 4 impression,
 * 5 click; the extras say with what.
 */
public class AdEvent {
    private final int type;
    private final Object[] extras;

    public AdEvent(int type, Object... extras) {
        this.type = type;
        // Called with no extras the array is empty, so readers can check its length.
        this.extras = extras;
    }

    public int getType() {
        return type;
    }

    public Object[] getExtras() {
        return extras;
    }
}
