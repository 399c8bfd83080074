package cn.m4399.ad.api;

/**
 * The interface definition of a callback to be invoked when an ad event is dispatched.
 */
public class AdListener {

    /**
     * Called when an ad was shown.
     */
    public void onAdImpressed() {
    }

    /**
     * Called when an ad was clicked.
     */
    public void onAdClicked() {
    }

    /**
     * Called when an ad was hidden.
     *
     * @param status Hiding status
     */
    public void onAdHided(boolean status) {
    }

    /**
     * Called if an exception occurred.
     *
     * @param message Describes why an error occurred
     */
    public void onAdError(String message) {
    }

    /**
     * Called when an ad was dismissed.
     */
    public void onAdDismissed() {
    }
}
