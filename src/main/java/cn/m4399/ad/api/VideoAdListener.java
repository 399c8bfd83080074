package cn.m4399.ad.api;

/**
 * The interface definition of a callback to be invoked when a video ad event is dispatched.
 */
public class VideoAdListener extends AdListener {

    /**
     * Called when video player started.
     */
    public void onVideoPlayerCreated() {
    }

    /**
     * Called when video started.
     */
    public void onVideoPlayStart() {
    }

    /**
     * Called when the video was played to its end.
     */
    public void onVideoPlayCompleted() {
    }
}
