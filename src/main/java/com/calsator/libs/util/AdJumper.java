/*
 * Static helpers that turn a FlashBean into the action for an ad: starting a download service,
 * opening the ad's web page, launching a deep link or opening the video activity. jumpByUiType
 * picks the action from the bean's UI type, and each of the other methods builds and starts a
 * single Intent.
 */
package com.calsator.libs.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calsator.libs.AppContextHolder;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.ui.activity.AdMediaVideoActivity;
import com.calsator.libs.ui.activity.WebAdActivity;

public class AdJumper {
	public static void jumpByUiType(Context context, FlashBean bean,
									FlashReportEvent event, Class<?> downloadService) {
		if (bean == null) {
			return;
		}
		// Type 1 starts the caller's service, types 2 and 3 open WebAdActivity, and any other type
		// does nothing.
		switch (bean.getUiType()) {
			// 下载
			case 1:
				startFlashService(context, bean, event, downloadService);
				break;
			// 跳转
			case 2:
				Intent i = new Intent(context, WebAdActivity.class);
				i.putExtra(WebAdActivity.WEB_URL, bean.ldp);
				i.putExtra(WebAdActivity.WEB_BEAN, bean.getAiScanAdModel(event));
				// NEW_TASK lets this start from a context that is not an activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				break;
			case 3:
				Intent intent = new Intent(context, WebAdActivity.class);
				// HTML content wins when present and is marked as HTML; otherwise the landing URL
				// ldp is loaded, as in type 2.
				if (StringUtils.isEmptyOrNull(bean.htmStr)) {
					intent.putExtra(WebAdActivity.WEB_URL, bean.ldp);
				} else {
					intent.putExtra(WebAdActivity.WEB_URL, bean.htmStr);
					intent.putExtra(WebAdActivity.EXTRA_URL_TYPE, WebAdActivity.VALUE_TYPE_HTML);
				}
				intent.putExtra(WebAdActivity.WEB_BEAN, bean.getAiScanAdModel(event));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			default:
				break;
		}
	}

	public static void startFlashService(Context context, FlashBean bean,
										 FlashReportEvent event, Class<?> downloadService) {
		Intent i = new Intent(context, downloadService);
		i.putExtra("bean", bean);
		i.putExtra("event", event);
		context.startService(i);
	}

	/**
	 * Returns false only when an activity was started; an empty URL, a missing PackageManager, no
	 * matching activity or any exception all return true.
	 */
	public static boolean openDeepLink(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return true;
		}
		try {
			PackageManager pm = AppContextHolder.getAppContext().getPackageManager();
			if (pm == null) {
				return true;
			}
			Intent intent = Intent.parseUri(url, 0);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// Clearing the component and selector and adding BROWSABLE leaves resolution to
			// activities that accept browsable links.
			intent.setComponent(null);
			intent.setSelector(null);
			ComponentName resolves = intent.resolveActivity(pm);
			if (resolves != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return false;
			}
		} catch (Exception e) {
		}
		return true;
	}

	public static void openVideoActivity(Context context, FlashBean fb, FlashReportEvent event) {
		Intent i = new Intent(context, AdMediaVideoActivity.class);
		i.putExtra("bean", fb);
		i.putExtra("event", event);
		context.startActivity(i);
	}
}
