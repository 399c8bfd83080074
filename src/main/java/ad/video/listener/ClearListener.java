package ad.video.listener;

/** Told when a video ad is used up and may be cleared. */
public interface ClearListener {
    /**
     * Called when the ad is used up and the host may drop it.
     */
    void CanClear();
}
