/* Stand-in for the Baidu ad SDK's splash listener (closed SDK, not to be had here). */
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdClick();

    void onAdFailed(String reason);

    void onAdDismissed();
}
