/*
 * Shows an ad landing page in a WebView, either by loading a URL or by rendering HTML markup from
 * the intent. Touches on a loaded page post a ready EventFlags and the close button posts a paused
 * one; VideoActivity listens for both. APK downloads either install or launch the advertised app,
 * or hand the URL to another app. The status received in EXTRA_STATUS is returned unchanged on
 * back and close.
 */
package com.calsator.libs.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.calsator.libs.R;
import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.download.DownloadManager;
import com.calsator.libs.event.EventFlags;
import com.calsator.libs.report.ReportEventDispatcher;
import com.calsator.libs.ui.dialog.DialogActivity;
import com.calsator.libs.util.ApkInstaller;
import com.calsator.libs.util.DeviceUtils;
import com.calsator.libs.util.Logger;
import com.calsator.libs.util.PackageUtils;
import com.calsator.libs.util.WebViewHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 浏览页
 */
public class WebAdActivity extends Activity implements WebViewHelper.WebLoadListener, View.OnClickListener {
    /**
     * For VALUE_TYPE_HTML this extra holds the markup itself rather than an address.
     */
    public static final String WEB_URL = "webUrl";

    public static final String EXTRA_URL_TYPE = "type";
    public static final String WEB_BEAN = "bean";
    public static final String EXTRA_STATUS = "status";

    public static final int VALUE_TYPE_URL = 0;
    public static final int VALUE_TYPE_HTML = 1;
    public static final int VALUE_TYPE_POST = 2;

    private String tag = WebAdActivity.class.getSimpleName();
    private Context context;
    private WebView webView;

    private String webUrl;
    private int urlType;
    private AdvertModel advert;
    private ApkInstaller packageActionHelper;

    /**
     * Copied from the intent and handed back as-is through setResultStatus; nothing in this class
     * changes it.
     */
    private int resultStatus;
    /**
     * Set by hideLoading. Touches before that post no ready event.
     */
    private boolean pageLoaded = false;

    /**
     * Does nothing without an advert. An installed package is reported and launched. Otherwise the
     * download starts if installs are allowed, or else DialogActivity is shown with the advert.
     */
    private void openAdvert() {
        if (advert == null) {
            return;
        }

        // 已安装程序
        if (PackageUtils.isPackageInstalled(context, advert.appPackageName)) {
            ReportEventDispatcher.reportStageSeven(advert);
            packageActionHelper.launchApp(advert.appPackageName);
        } else {
            // 非法安装
            if (!DeviceUtils.isInstallAllowed(context)) {
                // FLAG_ACTIVITY_NEW_TASK is set on the intent that starts the dialog.
                Intent intent = new Intent(context, DialogActivity.class);
                intent.putExtra(DialogActivity.EXTRA_BEAN, advert);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                DownloadManager.getInstance().download(advert);
            }
        }

    }


    private void setResultStatus() {
        Intent intent = getIntent();
        intent.putExtra(EXTRA_STATUS, resultStatus);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * urlType defaults to VALUE_TYPE_URL. loadContent treats every value except VALUE_TYPE_HTML,
     * including VALUE_TYPE_POST, as a plain URL.
     */
    private void readIntent() {
        Intent intent = getIntent();
        webUrl = intent.getStringExtra(WEB_URL);
        advert = (AdvertModel) intent.getSerializableExtra(WEB_BEAN);
        urlType = intent.getIntExtra(EXTRA_URL_TYPE, VALUE_TYPE_URL);
        resultStatus = intent.getIntExtra(EXTRA_STATUS, 0);
    }

    private void initViews() {
        webView = findViewById(R.id.web_view);

        findViewById(R.id.back_tv).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
        // Returning false lets the WebView still handle the touch. Each finger lift after the page
        // has loaded posts a new ready flag.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (pageLoaded) {
                            EventFlags eventFlags = new EventFlags();
                            eventFlags.setReady(true);
                            EventBus.getDefault().post(eventFlags);
                        }
                        break;
                }

                return false;
            }
        });
    }


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void loadContent() {
        WebViewHelper webViewHelper = new WebViewHelper(this, webView);
        webViewHelper.setLoadListener(this);
        webView.setDownloadListener(new DownloadHandler());
        // HTML mode renders webUrl as markup with a null base URL, encoded as UTF-8.
        if (urlType == VALUE_TYPE_HTML) {
            webView.loadDataWithBaseURL(null, webUrl, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(webUrl);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        pageLoaded = true;
    }

    /**
     * WebViewHelper signals through this method that the page is done, and the activity finishes.
     */
    @Override
    public void loadOver() {
        finish();
    }

    /**
     * Reached only when the WebView has no history, because onKeyDown consumes back while it can
     * go back.
     */
    @Override
    public void onBackPressed() {
        setResultStatus();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back control walks the WebView history first and closes only when there is nothing
        // to go back to.
        if (id == R.id.back_tv) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                setResultStatus();
                finish();
            }
        } else if (id == R.id.close_btn) {
            // Posts paused before finishing so VideoActivity can report the landing page close.
            EventFlags eventFlags = new EventFlags();
            eventFlags.setPaused(true);
            EventBus.getDefault().post(eventFlags);

            setResultStatus();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qys_dynamic_webview);
        context = this;
        // The intent must be read before loadContent, which needs webUrl and urlType.
        readIntent();
        packageActionHelper = ApkInstaller.getInstance(context);
        Logger.logInfo(tag, "PluginWebAdActivity onCreate url = " + webUrl);
        initViews();
        loadContent();
    }

    /**
     * Tears down the WebView after the activity is destroyed by removing its children, clearing
     * its cache and destroying it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.removeAllViews();
        webView.clearCache(true);
        webView.destroy();
        Logger.logInfo(tag, "PluginWebAdActivity onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On low memory, removes the WebView's child views and asks for garbage collection.
     */
    @Override
    public void onLowMemory() {
        webView.removeAllViews();
        System.gc();
        super.onLowMemory();
    }

    /**
     * Handles downloads started by the page. APKs are recognized by MIME type or by a ".apk"
     * suffix on the URL.
     */
    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String
                mimetype, long contentLength) {

            if ("application/vnd.android.package-archive".equals(mimetype) ||
                    (url != null && url.endsWith(".apk"))) {
                // With an advert, the APK URL is stored on it and passed to the install-or-launch
                // flow, and the page closes. Without one, the URL is passed to whatever app
                // handles ACTION_VIEW.
                if (advert != null) {
                    advert.url = url;
                    openAdvert();
                    finish();
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            } else {
                // Non-APK downloads are also given to an external ACTION_VIEW handler, and this
                // page stays open.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        uri);
                startActivity(intent);
            }

        }
    }

}
