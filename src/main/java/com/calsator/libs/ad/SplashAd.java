/*
 * Builds a splash ad view and starts its request as soon as the object is constructed. The layout
 * is inflated without attaching, and it enters the host container only when the load succeeds, at
 * which point onAdReady fires. The anonymous listener shares clicked and dismissed flags so that
 * onAdDismissed reaches the host at most once. Dismissal can come from a close, from a click that
 * is not a deep link, or from a window visibility change after a deep-link click. The host must
 * forward onPause, onResume and onDestroy to the view.
 */
package com.calsator.libs.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calsator.libs.R;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.sdks.PackageNameChecker;
import com.calsator.libs.widget.SplashAdView;

public class SplashAd {
    private Context context;
    private ViewGroup container;
    private SplashAdView splashView;
    private String posId, appId;
    private SplashAdListener2 listener;

    /**
     * The constructor both inflates and loads, so the listener must be ready before construction.
     */
    public SplashAd(Context context, ViewGroup container, String posId, String appId, SplashAdListener2 listener) {
        this.context = context;
        this.container = container;
        this.posId = posId;
        this.appId = appId;
        this.listener = listener;
        //初始化
        initView();
        //加载
        loadAd();
    }

    private void initView() {
        // attachToRoot is false; the view is added to the container only in onSuccess.
        splashView = (SplashAdView) LayoutInflater.from(context).inflate(R.layout.qys_splash_ad, container, false);
    }

    private void loadAd() {
        ErrorCode errorCode = PackageNameChecker.checkPackageName();
        // On a failed check the view stays inflated but never loads or shows.
        if (errorCode != null) {
            if (listener != null) {
                listener.onAdError(errorCode.getCode(), errorCode.getMessage());
            }
            return;
        }

        //开始请求
        splashView.load(posId, appId, new SplashAdView.SplashAdListener() {
            //判断是否点击过
            private boolean clicked;
            //判断是否已经关闭了
            private boolean dismissed = false;

            @Override
            public void onClick(boolean deepLink) {
                //点击了
                clicked = deepLink;
                if (listener != null) {
                    listener.onAdClick();
                    //直接跳链则回调dismissed
                    if (!deepLink) {
                        dispatchDismissedCallback();
                    }
                }
            }

            //已经关闭了
            @Override
            public void onClose() {
                // Through dispatchDismissedCallback, so the host hears of the end once.
                dispatchDismissedCallback();
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (listener != null) {
                    listener.onAdError(errorCode, msg);
                }
            }

            @Override
            public void onSuccess() {
                // Whatever the container held before is removed, so the splash view is its only
                // child.
                container.removeAllViews();
                container.addView(splashView);
                if (listener != null) {
                    listener.onAdReady();
                }
            }

            //window可见性变化
            @Override
            public void onWindowVisibilityChanged() {
                // e.g. the user taps a deep link, another app covers the window, the visibility
                // callback fires and onAdDismissed is sent.
                if (clicked) {
                    dispatchDismissedCallback();
                }
            }

            private void dispatchDismissedCallback() {
                // If the listener is null the flag stays false, so nothing is marked dismissed.
                if (listener != null && !dismissed) {
                    listener.onAdDismissed();
                    dismissed = true;
                }
            }
        });
    }

    public void onDestroy() {
        splashView.onDestroy();
    }

    public void onPause() {
        splashView.onPause();
    }

    public void onResume() {
        splashView.onResume();
    }
}
