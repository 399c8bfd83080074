package com.calsator.libs.ad;

/***
 * 激励广告监听
 */
public interface RewardVideoAdListener {
    //广告加载成功回调
    void onAdSuccess();
    //广告错误回调
    void onAdError(int errorCode, String msg);
    //广告关闭回调
    void onAdClose();
    //广告播放完成回调
    void onAdVideoCompletion();
    //广告点击回调
    void onAdClick();
}
