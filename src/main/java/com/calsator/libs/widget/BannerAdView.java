/*
 * Shows one image banner advert for a given FlashBean and reports impressions and clicks through a
 * FlashReportEvent of advert type 2. showAd stores the bean and listener, then loadImage picks an
 * image URL and Glide loads it. The view becomes visible and fires onAdReady only once the
 * drawable arrives. A tap on the banner fills URL macros, then either loads extra assets before
 * starting BannerService or tries a deep link. Touch coordinates and the measured size are written
 * into the bean along the way. The view stays registered with EventBus from construction until it
 * is detached.
 */
package com.calsator.libs.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calsator.libs.R;
import com.calsator.libs.ad.BannerAdListener;
import com.calsator.libs.download.AdAssetLoader;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.report.ReportMacros;
import com.calsator.libs.service.BannerService;
import com.calsator.libs.util.AdJumper;
import com.calsator.libs.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Banner广告
 */
public class BannerAdView extends FrameLayout implements View.OnClickListener {

    private Context context;
    private FlashBean flashBean;
    private ImageView imageView, closeView;
    private BannerAdListener listener;
    private final String TAG = BannerAdView.class.getSimpleName();
    private FlashReportEvent reportEvent;

    public BannerAdView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The single imgUrl wins over the list. For example, an empty imgUrl with a list of two URLs
     * yields the first list entry, and no usable URL yields null.
     */
    private String getImageUrl() {
        if (flashBean == null) return null;
        if (!StringUtils.isEmptyOrNull(flashBean.imgUrl))
            return flashBean.imgUrl;
        List<String> images = flashBean.imgUrlList;
        if (images != null && images.size() > 0) return images.get(0);
        return null;
    }

    /**
     * Measurement runs 50 ms later on a Handler bound to the calling thread's looper, giving
     * layout a chance to run first. The bean is checked again because showAd may have cleared it
     * by then.
     */
    private void getUiWidthHeight() {
        new Handler()
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (flashBean != null) {
                            flashBean.view_width = getMeasuredWidth();
                            flashBean.view_height = getMeasuredHeight();
                        }
                    }
                }, 50);
    }

    /**
     * The listener is told about the click first. Then the macros in the landing and download URLs
     * are replaced using the bean's current fields, including the recorded touch points.
     */
    private void handleClick() {
        if (flashBean == null || reportEvent == null) return;
        notifyAdClick();
        flashBean.ldp = ReportMacros.replaceFlashMacros(flashBean.ldp, flashBean);
        flashBean.downUrl = ReportMacros.replaceFlashMacros(flashBean.downUrl, flashBean);
        // When assets need loading, the click is reported here and BannerService starts only after
        // the loader's success callback.
        if (AdAssetLoader.needsAssetLoad(flashBean)) {
            reportEvent.reportClick(flashBean);
            AdAssetLoader.loadAssets(flashBean, new AdAssetLoader.DownloadCallback() {
                @Override
                public void onSuccess(String fileUrl, String videoEndImage, String videoEndText) {
                    // The merged bean replaces the field, so later clicks and reports use it.
                    flashBean = AdAssetLoader.mergeAssets(flashBean, fileUrl, videoEndImage, videoEndText);
                    AdJumper.startFlashService(context, flashBean, reportEvent, BannerService.class);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            openAd();
        }
    }

    /**
     * Reports the click, then branches on openDeepLink. A true result leads to jumpByUiType with
     * BannerService, plus reportDeeplinkFail when a deep link was set. A false result only reports
     * reportDeeplinkSuccess.
     */
    private void openAd() {
        if (flashBean == null || reportEvent == null) return;
        reportEvent.reportClick(flashBean);
        if (AdJumper.openDeepLink(context, flashBean.deepLink)) {
            AdJumper.jumpByUiType(context, flashBean, reportEvent, BannerService.class);
            if (!StringUtils.isEmptyOrNull(flashBean.deepLink))
                reportEvent.reportDeeplinkFail(flashBean);
        } else {
            reportEvent.reportDeeplinkSuccess(flashBean);
        }
    }

    /**
     * Both the close icon and the whole view start GONE. showAd decides whether the close icon
     * shows, and the image load decides whether the banner does.
     */
    private void initView(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        LayoutInflater.from(context).inflate(R.layout.qys_banner_view, this, true);
        imageView = (ImageView) findViewById(R.id.iv_banner);
        closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setVisibility(GONE);
        setVisibility(GONE);
        imageView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    private void notifyAdClick() {
        if (listener != null)
            listener.onAdClick();
    }

    private void notifyAdClose() {
        if (listener != null)
            listener.onAdClose();
    }

    private void notifyAdError(ErrorCode errorCode) {
        if (listener != null)
            listener.onAdError(errorCode.getCode(), errorCode.getMessage());
    }

    private void notifyAdReady() {
        if (listener != null)
            listener.onAdReady();
    }

    private void loadImage() {
        String imageUrl = getImageUrl();
        // A missing bean or URL hides the view and reports NO_DATA instead of starting a load.
        if (flashBean == null || StringUtils.isEmptyOrNull(imageUrl)) {
            setVisibility(GONE);
            notifyAdError(ErrorCode.NO_DATA);
            return;
        }
        Glide.with(this).load(imageUrl)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                        // The impression is reported only once a drawable arrives. Another
                        // measurement is scheduled because the view has only just become visible.
                        if (resource != null) {
                            setViewShow(true);
                            reportEvent.reportImpression(flashBean);
                            imageView.setImageDrawable(resource);
                            getUiWidthHeight();
                        } else {
                            setViewShow(false);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

    }

    /**
     * Visibility and the listener stay in step: shown means onAdReady, and hidden means
     * IMAGE_ERROR.
     */
    private void setViewShow(boolean isShow) {
        setVisibility(isShow ? VISIBLE : GONE);
        if(isShow){
            notifyAdReady();
        }else {
            notifyAdError(ErrorCode.IMAGE_ERROR);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvertEvent(AdvertEvent event) {
        // Drops events until showAd has created a report event, and ignores any type other than 2,
        // the type showAd sets.
        if(event==null||reportEvent==null){
            return;
        }
        int type = event.getAdvertType();
        if(type != 2){
            return;
        }
        reportEvent.markReported(event.getData());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_banner) {
            handleClick();
        } else if (v.getId() == R.id.iv_close) {
            // Close only notifies the listener; the view does not hide itself.
            notifyAdClose();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Down and up positions are recorded on the bean before normal dispatch, so click handling
        // later sees both points. Dispatch itself continues unchanged.
        if (flashBean != null){
            int action = event.getAction();
            switch (action){
                case MotionEvent.ACTION_DOWN:
                    flashBean.setCoordinateXY(event, true);
                    break;
                case MotionEvent.ACTION_UP:
                    flashBean.setCoordinateXY(event, false);
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 展示 banner 广告
     *
     * @param flashBean 数据源
     */
    public void showAd(FlashBean flashBean, boolean closeGone, BannerAdListener listener) {
        this.listener = listener;
        this.flashBean = flashBean;
        closeView.setVisibility(closeGone ? GONE : VISIBLE);
        if (flashBean == null) {
            notifyAdError(ErrorCode.NO_DATA);
            return;
        } else {
            flashBean.advertType = 2;
            // The report event is created once and reused across later showAd calls.
            if (reportEvent == null)
                reportEvent = new FlashReportEvent(2);
        }
        loadImage();
        // Measures the size right after starting the load; the image-ready callback measures again
        // once the banner is visible.
        getUiWidthHeight();
    }
}
