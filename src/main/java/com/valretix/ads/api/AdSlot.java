/*
 * Holds one ad request's parameters, filled only through the nested Builder, which writes straight
 * into a single AdSlot and hands that same object back from build.
 */
package com.valretix.ads.api;

/**
 * What the host asks of an ad: our block id, the size and how many.
 */
public class AdSlot {
    private String blockId;
    private ADSize adSize;
    /**
     * One ad unless the builder sets another count.
     */
    private int adCount = 1;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;

    public String getBlockId() {
        return blockId;
    }

    public ADSize getAdSize() {
        return adSize;
    }

    public int getAdCount() {
        return adCount;
    }

    public float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    public static class ADSize {
        private final int width;
        private final int height;

        /** Pixels, or MATCH_PARENT / WRAP_CONTENT. */
        public ADSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class Builder {
        /**
         * The builder owns one slot from the start and every setter writes into it, so a setter
         * called after build still changes the slot already handed out.
         */
        private final AdSlot slot = new AdSlot();

        public Builder setBlockId(String blockId) {
            slot.blockId = blockId;
            return this;
        }

        public Builder setAdSize(ADSize adSize) {
            slot.adSize = adSize;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewAcceptedWidth = width;
            slot.expressViewAcceptedHeight = height;
            return this;
        }

        /**
         * Returns the same instance each time, not a copy; fields never set stay null or zero,
         * except the count of 1.
         */
        public AdSlot build() {
            return slot;
        }
    }
}
