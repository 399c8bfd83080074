/*
 * Loads one banner ad and later shows it inside a container the caller supplies. loadAd checks the
 * package name, requests ads with the slot size and stores the first parsed FlashBean, then
 * reports onAdSuccess or onAdError. showAd inflates a BannerAdView and hands it that stored ad.
 * The view is put into the container only when it reports ready and is removed when it reports
 * close, and each event is relayed to the caller's listener. Call loadAd, wait for onAdSuccess,
 * then call showAd.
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
import com.calsator.libs.widget.BannerAdView;

import java.util.List;

public class BannerAdLoader {
	private Context context;
	private String adUnitId;
	/**
	 * Holds the appId constructor argument, which is sent as the first request parameter.
	 */
	private String requestToken;
	/**
	 * First ad of the last successful response; showBannerAd passes it to the view.
	 */
	private FlashBean ad;
	private BannerAdListener listener;
	private BannerAdView bannerView;
	private boolean showCloseButton;

	private int slotWidth;
	private int slotHeight;
	private ViewGroup container;

	/**
	 * Shows a close button by default.
	 */
	public BannerAdLoader(Context ctx, String appId, String adUnitId,
						  BannerAdListener listener) {
		this(ctx, appId, adUnitId, listener, true);
	}

	public BannerAdLoader(Context ctx, String appId, String adUnitId,
						  BannerAdListener listener, boolean showCloseIcon) {
		// A 0 x 0 slot size is passed on when no size is given.
		this(ctx, appId, adUnitId, listener, showCloseIcon, 0, 0);
	}

	public BannerAdLoader(Context ctx, String appId, String adUnitId,
						  BannerAdListener listener, boolean showCloseIcon, int slotWidth,
						  int slotHeight) {
		this.slotWidth = slotWidth;
		this.slotHeight = slotHeight;
		this.context = ctx;
		this.adUnitId = adUnitId;
		this.requestToken = appId;
		this.listener = listener;
		this.showCloseButton = showCloseIcon;

	}

	private void createBannerView() {
		// The container is used only for layout parameters and the view is not attached here;
		// onAdReady adds it.
		bannerView = (BannerAdView) LayoutInflater.from(context).inflate(com.calsator.libs.R.layout.qys_banner_ad, container, false);
	}

	/**
	 * 请求广告
	 */
	public void loadAd() {
		// A non-null ErrorCode means the check failed, so it is reported and no request is sent.
		ErrorCode errorCode = PackageNameChecker.checkPackageName();
		if (errorCode != null) {
			if (listener != null) {
				listener.onAdError(errorCode.getCode(), errorCode.getMessage());
			}
			return;
		}
		AdRequestManager.getInstance().requestFlashAt(requestToken, adUnitId, slotWidth, slotHeight,
				new RequestCallback() {
					private DialogCallbackEvent event;

					// Type 1 maps to onAdSuccess and type 2 to onAdError with the ErrorCode's code
					// and message; nothing is reported without a listener.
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
					public void onError(int type, int code, String errorMessage) {
						onCallEventSafe(2, errorMessage, ErrorMapper.toErrorCode(code, errorMessage));
					}

					@Override
					public void onSuccess(int type, String result) {
						List<FlashBean> ads = FlashBean.parseJson(result);
						if (ads == null || ads.isEmpty()) {
							onCallEventSafe(2, "",
									ErrorCode.NO_DATA);
							return;
						}
						// Only the first ad of the list is kept.
						ad = ads.get(0);
						if (ad == null) {
							onCallEventSafe(2, "",
									ErrorCode.NO_DATA);
							return;
						}

						onCallEventSafe(1, null,
								null);
					}
				});
	}

	private void showBannerAd() {
		ErrorCode errorCode = PackageNameChecker.checkPackageName();
		if (errorCode != null) {
			if (listener != null) {
				listener.onAdError(errorCode.getCode(), errorCode.getMessage());
			}
			return;
		}
		bannerView.showAd(this.ad, this.showCloseButton, new BannerAdListener() {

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
				// Clears the container before adding, so it holds just this banner.
				container.removeAllViews();
				container.addView(bannerView);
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
				if (listener != null) {
					listener.onAdClick();
				}
			}
		});
	}

	/**
	 * 显示广告
	 */
	public void showAd(ViewGroup view) {
		// Unlike loadAd, a failed check here returns without notifying the listener.
		ErrorCode errorCode = PackageNameChecker.checkPackageName();
		if (errorCode != null) {
			return;
		}
		this.container = view;
		this.createBannerView();
		this.showBannerAd();
	}
}
