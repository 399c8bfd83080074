/*
 * Sends ad and configuration requests and fires report URLs, all through the BaseHttpRequest
 * helpers. Every flash entry point funnels into requestFlashInternal. That method appends the
 * common parameters to the URL and posts the flash parameters as a form body, and requestVideo
 * does the same for video. Replies pass through createCallback, which unwraps a code/msg/data
 * envelope before reaching the caller's RequestCallback. The instance is itself a RequestCallback,
 * so the SDK config reply, sent with code 10004, comes back to its own onSuccess to be saved and
 * applied.
 */
package com.calsator.libs.request;

import android.content.Context;

import com.calsator.libs.AppContextHolder;
import com.calsator.libs.config.ApiConfig;
import com.calsator.libs.http.HttpCallback;
import com.calsator.libs.request.params.FlashParamsBean;
import com.calsator.libs.request.params.VideoParamBean;
import com.calsator.libs.sdks.SdkInitBean;
import com.calsator.libs.sdks.SdkInitializer;
import com.calsator.libs.storage.ConfigLoader;
import com.calsator.libs.util.AppInfo2;
import com.calsator.libs.util.DeviceInfo2;
import com.calsator.libs.util.Logger;
import com.calsator.libs.util.ScreenUtils;
import com.calsator.libs.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestManager extends BaseHttpRequest implements RequestCallback{
    private static final String LOG_TAG = "a";


    /**
     * Double-checked locking on the volatile field gives one lazily created instance shared by all
     * threads.
     */
    public static AdRequestManager getInstance() {
        if (instance == null) {
            synchronized (AdRequestManager.class) {
                if (instance == null) {
                    instance = new AdRequestManager();
                }
            }
        }
        return instance;
    }


    /**
     * These codes come back in callbacks so one RequestCallback can tell replies apart; the config
     * code 10004 is written as a literal in requestSdkConfig and onSuccess.
     */
    public final int VIDEO_REQUEST_CODE = 10001;
    public final int REPORT_REQUEST_CODE = 10002;
    public final int FLASH_REQUEST_CODE = 10003;
    private static volatile AdRequestManager instance;

    private AdRequestManager() {
    }



    /**
     * 开屏广告处理：不带尺寸
     */
    private void requestFlashUnsized(String appId, String adId, RequestCallback requestCallback) {
        // requestFlashDefault reaches requestFlashInternal only through here, with width and
        // height 0.
        requestFlashInternal(appId, adId, requestCallback, 0, 0);
    }

    /**
     * requestFlashAt, requestFlashWithSize and requestFlashAtPosition all forward the given size
     * unchanged to requestFlashInternal.
     */
    public void requestFlashAt(String appId, String adId, int width, int height, RequestCallback requestCallback) {
        requestFlashInternal(appId, adId, requestCallback, width, height);
    }

    public void requestFlashWithSize(String appId, String adId, int width, int height, RequestCallback requestCallback) {
        requestFlashInternal(appId, adId, requestCallback, width, height);
    }


    /**
     * SDK初始化相关
     */
    @Override
    public void onSuccess(int requestCode, String resultContent) {
        // Only the config reply is handled; other codes reaching this callback are ignored.
        switch (requestCode) {
            case 10004:
                // The raw config is saved on every success, even when SdkInitializer is already
                // initialized and the config is not applied again.
                ConfigLoader.saveConfig(resultContent, ConfigLoader.sdkConfigKey);//保存配置
                // Once SdkInitializer.initialized is set, applying is skipped, so a second config
                // request in the same process only refreshes the saved copy.
                if (!SdkInitializer.initialized) {
                    SdkInitBean sdkInitBean = SdkInitBean.parse(resultContent);
                    //服务配置
                    SdkInitializer.applyConfig(AppContextHolder.getAppContext(), sdkInitBean);
                }
                break;
        }
    }

    @Override
    public void onError(int requestCode, int code, String msg) {

    }

    /**
     * 开屏广告处理
     * 网络操作
     *
     * @param appId           app id
     * @param adId            广告位
     * @param width           广告位尺寸。宽  单位：px
     * @param height          广告位尺寸。高  单位：px
     */
    private void requestFlashInternal(String appId, String adId, RequestCallback callback, int width, int height) {

        // The URL gets the shared params as a query string, and the flash-specific fields go in
        // the form body.
        String url = ApiConfig.FLASH_URL;
        FlashParamsBean flashParamsBean = FlashParamsBean.create(AppContextHolder.getAppContext(), appId,adId, width, height);
        String commonParamInUrl = flashParamsBean.toQueryString(); //公共参数拼装在url后面
        String jsonParams = flashParamsBean.toFlashQueryString();
        String finalUrl = StringUtils.appendQueryParam(url, commonParamInUrl);
        postForm(FLASH_REQUEST_CODE, finalUrl, jsonParams, callback);
    }

    /**
     * 开屏广告处理
     */
    public void requestFlashDefault(String appId, String adId, RequestCallback callback) {
        //appId：应用ID
        //adId：广告位ID
        //callback：网络请求回调，成功则返回广告数据字符串（jsonObject格式）
        //尺寸：0,0
        requestFlashUnsized(appId, adId, callback);
    }

    /**
     * 开屏广告处理，使用屏幕尺寸
     */
    public void requestFlash(String appId, String adId, RequestCallback callback) {
        // Uses the screen size in pixels as the ad size, so a 1080 by 2340 screen requests a 1080
        // by 2340 ad.
        requestFlashInternal(appId, adId, callback, ScreenUtils.getWidthPx(), ScreenUtils.getHeightPx());
    }

    /**
     * 视频广告请求
     */
    public void requestVideo(String appId, String adId, RequestCallback callback) {
        //appId：应用ID
        //adId：广告位ID
        //callback：网络请求回调，成功则返回广告数据字符串（jsonObject格式）

        //拼装url和post参数

        String url = ApiConfig.VIDEO_URL;
        // Video passes no size, unlike the flash requests.
        VideoParamBean videoParamBean = VideoParamBean.create(AppContextHolder.getAppContext(), appId,adId);
        String commonParamInUrl = videoParamBean.toQueryString(); //公共参数拼装在url后面
        String jsonParams = videoParamBean.toVideoQueryString();


        String finalUrl = StringUtils.appendQueryParam(url, commonParamInUrl);
        // The envelope is handled the same way as for flash, and the callback receives
        // VIDEO_REQUEST_CODE.
        postForm(VIDEO_REQUEST_CODE, finalUrl, jsonParams, callback);
    }


    /**
     * 开屏广告处理，带尺寸
     *
     * @param width    广告位尺寸。宽  单位：px
     * @param height   广告位尺寸。高  单位：px
     */
    public void requestFlashAtPosition(String appId, String adId, int width, int height, RequestCallback callback) {

        //appId：应用ID
        //adId：广告位ID
        //callback：网络请求回调，成功则返回广告数据字符串（jsonObject格式）
        requestFlashInternal(appId, adId, callback, width, height);

    }

    /**
     * 请求SDK配置
     */
    public void requestSdkConfig(String appId) {
        // Unlike the ad requests, this one is sent as a JSON body with no extra query string.
        String url = ApiConfig.CONFIG_URL;
        Context context = AppContextHolder.getAppContext();
        String appName = AppInfo2.getAppName(context);
        //参数：appName、pkgName、os（固定传1）、appId

        JSONObject jsonBody = new JSONObject();
        // A JSONException only prints the trace, and the request still goes out with the fields
        // set before the failure.
        try {
            jsonBody.put("appName", appName);
            jsonBody.put("pkgName", context.getPackageName());
            jsonBody.put("os", 1);
            jsonBody.put("appId", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Passing this as the callback routes the reply, unwrapped by createCallback, to onSuccess
        // above under code 10004.
        postJson(10004, url, jsonBody.toString(), this);
    }


    public void reportUrls( String[] urls) {
        // A null or empty array sends nothing and only logs.
        if (urls != null && urls.length > 0) {
            // One header map is shared by every GET in the loop; without a non-empty user agent
            // the map stays empty and requestGet does not set headers.
            Map<String, String> headerMap = new HashMap<>();
            String userAgent = DeviceInfo2.getUserAgent(AppContextHolder.getAppContext());
            if (!StringUtils.isEmptyOrNull(userAgent)) {
                headerMap.put("User-Agent", userAgent);
            }

            for (int i = 0; i < urls.length; i++) {
                String url = urls[i];
                // With a null callback, the wrapper from createCallback logs the reply and
                // returns, so report replies are never parsed.
                super.requestGet(REPORT_REQUEST_CODE, url, headerMap, null);
            }
        } else {
            Logger.log(LOG_TAG, "多个数据上报为空");
        }
    }

    @Override
    public HttpCallback createCallback(final int requestCode, final RequestCallback callback) {
        return new HttpCallback() {
            @Override
            public void onSuccess(final String resultContent) {
                Logger.logDebug(HTTP_TAG + ":success", "" + resultContent);

                if (callback == null) return;

                // The caller's onSuccess runs inside this try, so an exception it throws is also
                // turned into onError with -101.
                try {
                    JSONObject json = new JSONObject(resultContent);
                    ResponseBean response = new ResponseBean();
                    // When "code" is missing, ResponseBean's initial code is kept; data is passed
                    // on as text, so {"code":0,"data":{"a":1}} yields onSuccess with {"a":1}.
                    response.code = json.optInt("code", response.code);
                    response.msg = json.optString("msg");
                    response.data = json.optString("data");
                    if (response.code == 0) {
                        callback.onSuccess(requestCode, response.data);
                    } else {
                        callback.onError(requestCode, response.code, response.msg);
                    }

                } catch (Exception e) {
                    callback.onError(requestCode,  -101, "json解析异常");
                }

            }

            @Override
            public void onError(final String errorMsg) {
                Logger.log(HTTP_TAG + ":error", "" + errorMsg);
                if (callback == null) return;
                // -100 marks a transport failure, while -101 above marks an unparsable reply or a
                // throwing callback.
                callback.onError(requestCode,-100, errorMsg);
            }
        };
    }
}
