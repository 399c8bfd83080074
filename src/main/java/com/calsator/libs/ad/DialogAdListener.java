/*
 * Callbacks DialogAdLoader reports for the load result, click and close of a dialog ad.
 */
package com.calsator.libs.ad;

public interface DialogAdListener {
    public void onAdSuccess();

    public void onAdError(int resultCode, String msg);

    public void onAdClick();

    public void onAdClose();
}
