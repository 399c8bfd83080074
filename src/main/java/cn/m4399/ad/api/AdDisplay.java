package cn.m4399.ad.api;

import android.app.Activity;

/**
 * Ad model is a super-class for building an ad view.
 */
public interface AdDisplay {

    /**
     * Remove the whole view of the ad.
     */
    void dismiss();

    /**
     * Show the ad.
     */
    void show(final Activity activity, AdListener adListener);
}
