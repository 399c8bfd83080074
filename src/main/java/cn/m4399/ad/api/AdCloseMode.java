package cn.m4399.ad.api;

import java.io.Serializable;

/**
 * Ad's close mode sets what appearance how the ad should be shown.
 */
public class AdCloseMode implements Serializable {

    final public static int NO_LEFT_SECS = -1;

    public static final AdCloseMode Manual = new AdCloseMode(65536);

    private final int mDelayedSeconds;

    private AdCloseMode(int secs) {
        this.mDelayedSeconds = secs;
    }

    public int getDelaySeconds() {
        return mDelayedSeconds;
    }

    public boolean immediateClosable() {
        return true;
    }

    public boolean isAutoClosable() {
        return false;
    }

    /**
     * Rewarded Video's close requires unusual ad close mode.
     */
    public static final class VideoCloseMode extends AdCloseMode {
        private final boolean mClosable;

        public VideoCloseMode(boolean closable) {
            super(65536);

            this.mClosable = closable;
        }

        @Override
        public boolean immediateClosable() {
            return mClosable;
        }
    }
}
