/*
 * Callbacks a host implements for splash ready, dismissed, error and click.
 */
package com.calsator.libs.ad;

/***
 * 开屏广告监听
 */
public interface SplashAdListener2 {
    void onAdReady();
    //广告关闭回调
    void onAdDismissed();
    void onAdError(int errorCode, String msg);
    //广告点击回调
    void onAdClick();
}
