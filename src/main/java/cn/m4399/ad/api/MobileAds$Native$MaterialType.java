package cn.m4399.ad.api;

/**
 * Image, video or mixed of them?
 */
public enum MobileAds$Native$MaterialType {
    /**
     * The ad is an image creative
     */
    Image,

    /**
     * The ad is an video creative
     */
    Video,

    /**
     * The ad is a mixed material with video and image
     */
    Mixed,

    /**
     * We still not have supports for this kind of materials.
     */
    Unsupported
}
