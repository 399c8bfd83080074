package com.calsator.libs.request;

/**
 * 请求回调二次封装
 */
public interface RequestCallback {
    /**
     * 回调成功
     *
     * @param resultContent 成功结果
     */
    void onSuccess(int requestCode, String resultContent);

    /**
     * 回调失败
     *
     * @param errorCode   错误码
     * @param errorMsg    错误信息
     */
    void onError(int requestCode, int errorCode, String errorMsg);
}
