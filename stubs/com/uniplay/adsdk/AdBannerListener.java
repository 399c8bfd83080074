/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): the banner listener. */
package com.uniplay.adsdk;

public interface AdBannerListener {
    void onAdClick();

    void onAdError(String error);

    void onAdShow(Object info);
}
