package cn.m4399.ad.advert.abs;

/**
 * What a host may read of a loaded ad: its key and its size.
 */
public abstract class AdInfo {
    private final String key;
    private final int width;
    private final int height;

    /**
     * Key and size are set once here and never change afterwards.
     */
    protected AdInfo(String key, int width, int height) {
        this.key = key;
        this.width = width;
        this.height = height;
    }

    public String getKey() {
        return key;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
