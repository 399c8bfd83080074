package com.valretix.ads.api;

/**
 * A feed request: our block id and the image size the host can show.
 */
public class FeedAdParams {
    private final String blockId;
    private final int imageAcceptedWidth;
    private final int imageAcceptedHeight;

    public FeedAdParams(String blockId, int imageAcceptedWidth, int imageAcceptedHeight) {
        this.blockId = blockId;
        this.imageAcceptedWidth = imageAcceptedWidth;
        this.imageAcceptedHeight = imageAcceptedHeight;
    }

    public String getBlockId() {
        return blockId;
    }

    public int getImageAcceptedWidth() {
        return imageAcceptedWidth;
    }

    public int getImageAcceptedHeight() {
        return imageAcceptedHeight;
    }
}
