/*
 * Configures a given WebView for ad pages and routes its navigation. The constructor applies the
 * settings, then the layer type and a WebViewClient. That client loads http links in place, hands
 * other schemes to external activities and cancels on certificate errors. The optional
 * WebLoadListener is read at each callback, so a listener set later through setLoadListener still
 * receives hideLoading and loadOver.
 */
package com.calsator.libs.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calsator.libs.AppContextHolder;

public class WebViewHelper {
	private WebView webView;
	private Context context;
	private WebLoadListener listener;

	public WebViewHelper(Context context,WebView webView) {
		super();
		this.webView = webView;
		this.context = context;
		// 初始化设置webSetting
		configureSettings();
		// 开启硬件加速并设置WebViewClient
		applyLayerType();
	}

	private void applyLayerType() {
		// Hardware layer applies only from API 22 up, because the check is strictly above
		// LOLLIPOP.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}

		setupWebViewClient();
	}

	@SuppressLint("AddJavascriptInterface")
	private void configureSettings() {
		WebSettings webSetting = webView.getSettings();
		// 启用javaScript
		webSetting.setJavaScriptEnabled(true);

		// 启用应用缓存
		webSetting.setAppCacheEnabled(true);

		// 开启DOM缓存。
		webSetting.setDomStorageEnabled(true);
		// A fixed 100 percent text zoom keeps page text from following the system font scale.
		webSetting.setTextZoom(100);
		// 获取UA
		webSetting.getUserAgentString();

		// 设置页面的默认编码
		webSetting.setDefaultTextEncodingName("UTF-8");
		// 设置是否支持使用“file:”形式的Url。
		webSetting.setAllowFileAccess(true);

		webSetting.setAppCacheEnabled(true);
		webSetting.setDatabaseEnabled(true);
		String dir = AppContextHolder.getAppContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		// 启用地理定位
		webSetting.setGeolocationEnabled(true);
		// 设置定位的数据库路径
		webSetting.setGeolocationDatabasePath(dir);

		// 设置此属性，加载页面的时候整个页面将全部显示。
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		// 不使用缓存，只从网络获取数据。
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setDisplayZoomControls(false);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setPluginState(WebSettings.PluginState.ON);
		// 设置页面的默认编码
		webSetting.setDefaultTextEncodingName("UTF-8");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 不允许混合内容
			webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		// Below KitKat images start disabled; onPageFinished turns them on, so they load after the
		// page itself.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSetting.setLoadsImagesAutomatically(true);
		} else {
			webSetting.setLoadsImagesAutomatically(false);
		}
	}

	private void setupWebViewClient() {
		if(listener != null){
			listener.showLoading();
		}

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(listener != null){
					listener.hideLoading();
				}

				// Re-enables the image loading that configureSettings deferred on older versions.
				if (!webView.getSettings().getLoadsImagesAutomatically()) {
					webView.getSettings().setLoadsImagesAutomatically(true);
				}
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel(); // 证书错误时取消加载
			}
			
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

            	// Any URL starting with "http", including https, stays in this WebView.
            	if (url.startsWith("http")) {
                    view.loadUrl(url);
                    return true;
                }

                // Other schemes go to whatever activity handles ACTION_VIEW; loadOver fires only
                // when that start succeeds, and a failure is printed and swallowed.
                try {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    if(listener != null){
                    	listener.loadOver();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true in every case keeps the WebView from loading the URL itself.
                return true;
            }
		});
	}

	public void setLoadListener(WebLoadListener listen){
		this.listener = listen;
	}

	/**
	 * Loading-state callbacks: showLoading, hideLoading after a page finishes, and loadOver after
	 * an external app is opened.
	 */
	public interface WebLoadListener{
		public void showLoading();
		public void hideLoading();
		public void loadOver();
	}
}
