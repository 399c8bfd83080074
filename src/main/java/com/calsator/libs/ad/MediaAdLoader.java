/*
 * Loads one media ad and shows it inside a container the caller supplies. It follows the banner
 * loader's pattern but requests via requestFlashAtPosition and has no close-button option. loadAd
 * checks the package name, requests ads with the slot size and keeps the first parsed FlashBean,
 * reporting success or error to the listener. showAd inflates a fresh MediaAdView and gives it
 * that ad. The view joins the container only on ready and leaves it on close, and each event is
 * relayed to the listener.
 */
package com.calsator.libs.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.event.DialogCallbackEvent;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.sdks.PackageNameChecker;
import com.calsator.libs.util.ErrorMapper;
import com.calsator.libs.widget.MediaAdView;

import java.util.List;

public class MediaAdLoader {
	private Context context;
	private String adUnitId;
	/**
	 * Holds the appId argument, which is sent first in the request.
	 */
	private String requestToken;
	private FlashBean ad;
	private MediaAdListener listener;
	private MediaAdView mediaView;

	private int slotWidth;
	private int slotHeight;
	private ViewGroup container;

	public MediaAdLoader(Context ctx, String appId, String adUnitId,
			MediaAdListener listener) {
		this(ctx, appId, adUnitId, listener, 0, 0);
	}

	public MediaAdLoader(Context ctx, String appId, String adUnitId,
			MediaAdListener listener, int slotWidth, int slotHeight) {
		this.slotWidth = slotWidth;
		this.slotHeight = slotHeight;
		this.context = ctx;
		this.adUnitId = adUnitId;
		this.requestToken = appId;
		this.listener = listener;
		// container is still null here, so this view is inflated without a parent; showAd replaces
		// it with one inflated against the container.
		createMediaView();
	}

	private void createMediaView() {
		 mediaView = (MediaAdView) LayoutInflater.from(context).inflate(com.calsator.libs.R.layout.qys_media_ad, container, false);
	}

	private void showMediaAd() {
		// The view's own onAdSuccess is not relayed; the loader reports success from loadAd
		// instead.
		mediaView.showAd(this.ad, new MediaAdListener() {

			@Override
			public void onAdSuccess() {

			}

			@Override
			public void onAdError(int resultCode, String msg) {
				if (listener != null) {
					listener.onAdError(resultCode, msg);
				}
			}

			@Override
			public void onAdReady() {
				// Empties the container first so it shows only this media view.
				container.removeAllViews();
				container.addView(mediaView);
				if (listener != null) {
					listener.onAdReady();
				}
			}

			@Override
			public void onAdClose() {
				container.removeAllViews();
				if (listener != null) {
					listener.onAdClose();
				}
			}

			@Override
			public void onAdClick() {
				if (listener != null){
					listener.onAdClick();
				}
			}
		});
	}

	public void loadAd(){
		ErrorCode errorCode = PackageNameChecker.checkPackageName();
		if (errorCode != null){
			if (listener != null){
				listener.onAdError(errorCode.getCode(), errorCode.getMessage());
			}
			return;
		}
		AdRequestManager.getInstance().requestFlashAtPosition(
				requestToken, adUnitId, slotWidth, slotHeight,
				new RequestCallback() {
					private DialogCallbackEvent event;
					// Type 1 gives onAdSuccess and type 2 gives onAdError with errorEnum's code
					// and message.
					private void onCallEventSafe(int error, String msg, ErrorCode errorEnum){
						if (listener == null){
							return;
						}
						if (event == null) {
							event = new DialogCallbackEvent();
						}
						event.setType(error);
						event.setMessage(msg);
						switch (error){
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
						ErrorCode error =  ErrorMapper.toErrorCode(errorCode, errorMessage);
						onCallEventSafe(2, errorMessage, error);

					}
					@Override
					public void onSuccess(int type, String data) {
						List<FlashBean> ads = FlashBean.parseJson(data);
						// A null or empty parse result counts as NO_DATA, as does a null first
						// entry.
						if (ads == null || ads.isEmpty()) {
							onCallEventSafe(2, "", ErrorCode.NO_DATA);
							return;
						}
						ad = ads.get(0);
						if (ad == null) {
							onCallEventSafe(2, "", ErrorCode.NO_DATA);
							return;
						}

						onCallEventSafe(1, null, null);
					}
				});
	}

	public void showAd(ViewGroup view) {
		ErrorCode errorCode = PackageNameChecker.checkPackageName();
		// Unlike loadAd, a failed check returns without telling the listener.
		if (errorCode != null){
			return;
		}
		this.container = view;
		this.createMediaView();
		this.showMediaAd();
	}
}
