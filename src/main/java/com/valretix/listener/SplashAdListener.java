package com.valretix.listener;

/**
 * A splash adapter's events; onAdsDismissed's code is 0 for a normal close and 2 for a failure.
 */
public interface SplashAdListener {
    void onAdsReady(String ourBlockId);

    void onAdsPresent(String ourBlockId);

    void onAdsClick(String ourBlockId);

    void onAdsDismissed(String ourBlockId, int code);

    void onAdsFailure(String ourBlockId, int code, String msg);

    /**
     * Time left until the splash finishes, in milliseconds.
     */
    void onTick(long millisUntilFinished);
}
