/*
 * Loads one dialog ad and shows it in a separate activity, relaying click and close back to the
 * caller. loadAd checks the package name and requests ads. It keeps the first parsed FlashBean
 * only if it has a non-empty image URL, then reports onAdSuccess or onAdError. showAd starts
 * DialogAdvertActivity with that ad and registers this loader on the default EventBus, after which
 * DialogCallbackEvent posts arrive in onCallEvent on the main thread. The closed flag and the
 * unregister call make close get reported once per showAd.
 */
package com.calsator.libs.ad;

import android.content.Context;
import android.content.Intent;

import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.event.DialogCallbackEvent;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.sdks.PackageNameChecker;
import com.calsator.libs.ui.activity.DialogAdvertActivity;
import com.calsator.libs.util.ErrorMapper;
import com.calsator.libs.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 弹窗广告
 */
public class DialogAdLoader {
    private Context context;
    private String adUnitId;
    /**
     * Holds the appId argument, which is sent as the request's first parameter.
     */
    private String requestToken;

    private int adWidth;
    private int adHeight;

    private FlashBean ad;
    private DialogAdListener listener;

    /**
     * Reset by showAd and set on the first close event, so later close events are ignored.
     */
    private boolean closed = false;

    /**
     * 构造函数
     */
    public DialogAdLoader(Context ctx, String appId, String adUnitId, DialogAdListener listener) {
        // Without a size, 0 x 0 is passed to the request.
        this(ctx, appId, adUnitId, listener, 0, 0);
    }

    public DialogAdLoader(Context ctx, String appId, String adUnitId, DialogAdListener listener, int adWidth,
                          int adHeight) {
        this.adWidth = adWidth;
        this.adHeight = adHeight;

        this.context = ctx;
        this.adUnitId = adUnitId;
        this.requestToken = appId;
        this.listener = listener;
    }

    /**
     * 获取广告数据
     */
    public void loadAd() {
        // A non-null ErrorCode means the check failed: it goes to the listener and no request is
        // made.
        ErrorCode errorCode = PackageNameChecker.checkPackageName();
        if (errorCode != null) {
            if (listener != null) {
                listener.onAdError(errorCode.getCode(), errorCode.getMessage());
            }
            return;
        }

        AdRequestManager.getInstance().requestFlashAt(requestToken, adUnitId, adWidth,
                adHeight, new RequestCallback() {
                    private DialogCallbackEvent event;

                    // Type 1 reports onAdSuccess and type 2 reports onAdError from errorEnum; with
                    // no listener nothing happens.
                    private void onCallEventSafe(int error, String msg, ErrorCode errorEnum) {
                        if (listener == null) {
                            return;
                        }
                        if (event == null) {
                            event = new DialogCallbackEvent();
                        }
                        event.setType(error);
                        event.setMessage(msg);
                        switch (error) {
                            case 1:// 请数据成功
                                listener.onAdSuccess();
                                break;
                            case 2:// 服务返回了错误代码
                                listener.onAdError(errorEnum.getCode(), errorEnum.getMessage());
                                break;
                        }
                    }

                    @Override
                    public void onError(int type, int errorCode, String errorMessage) {
                        onCallEventSafe(2, errorMessage,
                                ErrorMapper.toErrorCode(errorCode, errorMessage));
                    }

                    @Override
                    public void onSuccess(int type, String data) {
                        List<FlashBean> ads = FlashBean.parseJson(data);
                        if (ads == null || ads.isEmpty()) {
                            onCallEventSafe(2, "",
                                    ErrorCode.NO_DATA);
                            return;
                        }

                        ad = ads.get(0);

                        // An image URL that is null, blank or the text "null" also counts as no
                        // data, by the StringUtils.isEmptyOrNull rule.
                        if (ad == null || StringUtils.isEmptyOrNull(ad.imgUrl)) {
                            onCallEventSafe(2, "",
                                    ErrorCode.NO_DATA);
                            return;
                        }
                        onCallEventSafe(1, null,
                                null);
                    }
                });
    }

    /**
     * MAIN thread mode delivers events on the UI thread, so the listener callbacks run there too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(DialogCallbackEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case 5: // 关闭
                // Only the first close after showAd is reported; the loader then stops receiving
                // events until showAd registers it again.
                if (!this.closed) {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                    this.closed = true;
                    EventBus.getDefault().unregister(this);
                }
                break;
            case 4:// 点击
                // Clicks are relayed every time, with no once-only guard.
                if (listener != null) {
                    listener.onAdClick();
                }
                break;
        }
    }

    /**
     * 展示广告
     */
    public void showAd() {
        ErrorCode errorCode = PackageNameChecker.checkPackageName();
        // A failed check returns silently, without a listener call.
        if (errorCode != null) {
            return;
        }

        Intent intent = new Intent(context, DialogAdvertActivity.class);
        // Passes the ad kept by the last successful load under the "bean" key.
        intent.putExtra("bean", ad);
        context.startActivity(intent);
        this.closed = false;
        // Registered after the activity starts, and stays registered until a close event arrives.
        EventBus.getDefault().register(this);
    }
}
