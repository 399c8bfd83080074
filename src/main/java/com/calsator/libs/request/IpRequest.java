/*
 * Looks up the client IP. requestIp sends a GET to IP_URL with itself as the callback, and
 * onSuccess extracts the address and stores it in AdvertPrefs. Unlike AdRequestManager, its
 * createCallback passes the raw body through with no envelope parsing.
 */
package com.calsator.libs.request;

import android.text.TextUtils;

import com.calsator.libs.config.ApiConfig;
import com.calsator.libs.http.HttpCallback;
import com.calsator.libs.util.AdvertPrefs;
import com.calsator.libs.util.IpParser;
import com.calsator.libs.util.Logger;

/**
 * Ip请求相关
 */
public class IpRequest extends BaseHttpRequest implements RequestCallback {
    /**
     * Lazy single instance built with double-checked locking on the volatile field.
     */
    public static IpRequest getInstance() {
        if (instance == null) {
            synchronized (IpRequest.class) {
                if (instance == null) {
                    instance = new IpRequest();
                }
            }
        }
        return instance;
    }

    public final int IP_REQUEST_CODE = 20001;
    private static volatile IpRequest instance;

    private IpRequest() {

    }

    public void requestIp() {
        String url = ApiConfig.IP_URL;
        // No headers are sent, and the reply comes back to onSuccess below under IP_REQUEST_CODE.
        super.requestGet(IP_REQUEST_CODE, url, null, this);
    }

    @Override
    public void onSuccess(int requestCode, String resultContent) {
        switch (requestCode) {
            case IP_REQUEST_CODE:
                // The write happens only for a non-empty ip, so an empty result keeps the
                // previously stored "s_ip_global" value.
                String ip = IpParser.parseClientIp(resultContent);
                if (!TextUtils.isEmpty(ip)) {
                    AdvertPrefs.getInstance().putString("s_ip_global", ip);
                }
                break;
        }

    }

    @Override
    public void onError(int requestCode, int code, String msg) {
    }

    @Override
    public HttpCallback createCallback(final int requestCode, final RequestCallback callback) {
        return new HttpCallback() {
            @Override
            public void onSuccess(String resultContent) {
                Logger.logDebug(HTTP_TAG + ":success", "" + resultContent);

                if (callback == null) return;
                // The body is forwarded unchanged with no code check, so any HTTP success reaches
                // onSuccess.
                callback.onSuccess(requestCode, resultContent);
            }

            @Override
            public void onError(String errorMsg) {
                Logger.log(HTTP_TAG + ":error", "" + errorMsg);
                if (callback == null) return;
                // Transport failures use -100, the same code AdRequestManager uses.
                callback.onError(requestCode,-100, errorMsg);
            }
        };

    }
}
