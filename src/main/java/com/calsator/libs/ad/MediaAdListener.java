/*
 * Callbacks for media ads; MediaAdLoader forwards each event to its caller's instance.
 */
package com.calsator.libs.ad;

public interface MediaAdListener {
    public void onAdSuccess();

    public void onAdReady();

    public void onAdError(int resultCode, String msg);

    public void onAdClick();

    public void onAdClose();
}
