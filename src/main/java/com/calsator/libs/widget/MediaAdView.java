/*
 * Shows a single feed ad inside a LinearLayout. The ad arrives either from a network request (the
 * start methods, answered through the RequestCallback methods) or directly through showAd. Either
 * path sets the ad and its report object, then calls renderAd, which notifies the listener,
 * reports an impression and inflates one of four layouts chosen by creative type. Clicks on the
 * main area run macro replacement and then open a video, download assets or follow a deep link.
 * EventBus subscriptions forward video clicks and mark reported stages; the two attribute-taking
 * constructors register with EventBus, and detaching from the window unregisters.
 */
package com.calsator.libs.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calsator.libs.R;
import com.calsator.libs.ad.MediaAdListener;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.download.AdAssetLoader;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.event.MediaVideoEvent;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.report.ReportMacros;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.service.MediaService;
import com.calsator.libs.util.AdJumper;
import com.calsator.libs.util.ErrorMapper;
import com.calsator.libs.util.Logger;
import com.calsator.libs.util.StringUtils;
import com.calsator.libs.util.TimeFormatter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 信息流广告
 */

public class MediaAdView extends LinearLayout implements View.OnClickListener, RequestCallback {
    /**
     * Set by every constructor and replaced again in registerEventBus; used for layout inflation
     * and for every navigation call.
     */
    private Context context;

    /**
     * The ad currently shown; it stays null until onSuccess or showAd supplies one, and every
     * binder and the touch handler check it first.
     */
    private FlashBean ad;

    private MediaAdListener adListener;

    /**
     * Created with type 5 alongside the ad; methods that report events return early or skip while
     * it is null.
     */
    private FlashReportEvent reportEvent;

    /**
     * Height measure mode stored by onMeasure; the big-picture binder reads it later to choose the
     * image scale type.
     */
    private int measureMode;

    public MediaAdView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Reports the click, then branches on the result of AdJumper.openDeepLink. On a true result it
     * calls jumpByUiType and reports a deep-link failure only when deepLink is non-empty; on a
     * false result it reports a deep-link success.
     */
    private void launchAd() {
        if (ad != null && reportEvent != null) {
            reportEvent.reportClick(ad);
            if (AdJumper.openDeepLink(context, ad.deepLink)) {
                AdJumper.jumpByUiType(context, ad, reportEvent, MediaService.class);
                if (!StringUtils.isEmptyOrNull(ad.deepLink)) {
                    reportEvent.reportDeeplinkFail(ad);
                }
            } else {
                reportEvent.reportDeeplinkSuccess(ad);
            }
        }
    }

    /**
     * 处理广告的点击跳转事件
     */
    private void handleAdClick() {
        if (ad == null || reportEvent == null) {
            return;
        }

        // Macros are replaced in the stored ad itself on each click, so the updated URLs are what
        // the later jump or download uses.
        ad.ldp = ReportMacros.replaceFlashMacros(ad.ldp, ad);
        ad.downUrl = ReportMacros.replaceFlashMacros(ad.downUrl, ad);

        // The listener hears of the click before any branch, so it is told even when a download
        // later fails.
        notifyAdClick();

        // Creative type 8 with a video URL opens the video screen directly; without a URL it falls
        // through to the download or deep-link path.
        if (ad.creativeType == 8 && !StringUtils.isEmptyOrNull(ad.videoUrl)) {
            reportEvent.reportClick(ad);
            AdJumper.openVideoActivity(context, ad, reportEvent);
            return;
        }

        // When assets must be fetched first, the click is reported now and navigation waits for
        // the download callback.
        if (AdAssetLoader.needsDownload(ad)) {
            reportEvent.reportClick(ad);
            AdAssetLoader.download(ad, new AdAssetLoader.DownloadCallback() {
                @Override
                public void onSuccess(String imagePath, String videoPath, String htmlPath) {
                    // The ad is replaced by a copy that points at the downloaded local files
                    // before the service starts with it.
                    ad = AdAssetLoader.withLocalFiles(ad, imagePath, videoPath, htmlPath);
                    AdJumper.startFlashService(context, ad, reportEvent, MediaService.class);
                }

                @Override
                public void onFail() {
                    // 下载失败不跳转
                }
            });
            // Returns so launchAd does not report the click a second time.
            return;
        }

        // launchAd reports the click itself, which is why this path has no reportClick here.
        launchAd();
    }

    /**
     * 获取广告图片 URL，优先取 imgUrl，其次取 imgUrlList[0]
     */
    private String getImageUrl() {
        if (ad == null) return null;
        if (!StringUtils.isEmptyOrNull(ad.imgUrl)) return ad.imgUrl;
        // Example: imgUrl empty and imgUrlList ["a","b"] gives "a"; an empty list with no imgUrl
        // gives null, which is passed on to Glide.
        if (ad.imgUrlList != null && ad.imgUrlList.size() > 0) return ad.imgUrlList.get(0);
        return null;
    }

    /**
     * 延迟获取广告View宽高并记录到广告数据
     */
    private void getUiWidthHeight() {
        // The Handler is bound to the calling thread's looper; the 50 ms delay runs the read after
        // the newly inflated layout has had a chance to be measured.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if(ad != null){
                    // Measured size is written into the ad only if it still exists when the
                    // delayed task runs.
                    ad.view_width = getMeasuredWidth();
                    ad.view_height = getMeasuredHeight();
                    Logger.log("lwl", "信息流广告:width=" + ad.view_width + ";height=" + ad.view_height);
                }
            }
        }, 50);
    }

    /**
     * 处理广告的关闭事件
     */
    private void onCloseClick() {
        notifyAdClose();
    }

    /**
     * Also overwrites the context field, so the constructors that call this need no separate
     * assignment.
     */
    private void registerEventBus(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    /**
     * 信息流广告的布局加载,根据不同素材类型填充不同布局
     */
    private void inflateLayout(int creativeType) {
        // Clears the previous layout so that rendering again, such as start with isReset, replaces
        // the views rather than stacking them.
        removeAllViews();
        switch (creativeType) {
            case 8: // 视频
                bindVideoView(LayoutInflater.from(context).inflate(R.layout.qys_item_media_video, this, true));
                break;
            case 5: // 组图
                bindArrayPicView(LayoutInflater.from(context).inflate(R.layout.qys_item_media_array_pic, this, true));
                break;
            case 7: // 小图
                bindSmallPicView(LayoutInflater.from(context).inflate(R.layout.qys_item_media_small_pic, this, true));
                break;
            default:
                // 其他类型默认显示大图
                bindBigPicView(LayoutInflater.from(context).inflate(R.layout.qys_item_media_big_pic, this, true));
                break;
        }
    }

    private void notifyAdClick() {
        if (adListener != null) {
            adListener.onAdClick();
        }
    }

    private void notifyAdClose() {
        if (adListener != null) {
            adListener.onAdClose();
        }
    }

    private void notifyAdError(ErrorCode errorCode) {
        if (adListener != null) {
            adListener.onAdError(errorCode.getCode(), errorCode.getMessage());
        }
    }

    private void notifyAdReady() {
        if (adListener != null) {
            adListener.onAdReady();
        }
    }

    /**
     * Requires reportEvent to be set whenever ad is non-null; onSuccess and showAd both ensure
     * this before calling.
     */
    private void renderAd() {
        if (ad == null) {
            notifyAdError(ErrorCode.NO_DATA);
            return;
        }
        // Ready and impression are sent before the layout is inflated, so calling renderAd again
        // reports another impression.
        notifyAdReady();
        reportEvent.reportImpression(ad);
        inflateLayout(ad.creativeType);
    }

    // 组图3图
    private void bindArrayPicView(View itemView) {
        View layoutMain = itemView.findViewById(R.id.layout_main);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        ImageView ivPic1 = itemView.findViewById(R.id.iv_pic1);
        ImageView ivPic2 = itemView.findViewById(R.id.iv_pic2);
        ImageView ivPic3 = itemView.findViewById(R.id.iv_pic3);
        TextView tvLabel = itemView.findViewById(R.id.tv_label);

        ImageButton closeBtn = itemView.findViewById(R.id.iv_close);

        // Listeners are attached before the null check, so the close button works even with no ad.
        layoutMain.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        if (ad == null) {
            return;
        }
        tvTitle.setText(StringUtils.nullToEmpty(ad.title));
        tvLabel.setText(StringUtils.nullToEmpty(ad.description));
        List<String> imgUrlList = ad.imgUrlList;
        // Images are loaded only when at least three URLs exist; extra URLs are ignored, and with
        // fewer than three all three image views stay unset.
        if (imgUrlList != null && imgUrlList.size() >= 3) {
            Glide.with(this).load(imgUrlList.get(0)).into(ivPic1);
            Glide.with(this).load(imgUrlList.get(1)).into(ivPic2);
            Glide.with(this).load(imgUrlList.get(2)).into(ivPic3);
        }
    }

    //大图
    private void bindBigPicView(View itemView) {
        View layoutMain = itemView.findViewById(R.id.layout_main);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        final ImageView ivPic = itemView.findViewById(R.id.iv_pic);
        TextView tvLabel = itemView.findViewById(R.id.tv_label);
        ImageButton closeBtn = itemView.findViewById(R.id.iv_close);

        layoutMain.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        if (ad == null) {
            return;
        }

        tvTitle.setText(StringUtils.nullToEmpty(ad.title));
        tvLabel.setText(StringUtils.nullToEmpty(ad.description));
        Glide.with(this).load(getImageUrl()).into(ivPic);
        // Deferred by 10 ms so it reads measureMode as set by an onMeasure pass after inflation;
        // an exact height stretches the image to fill, any other mode keeps its aspect ratio.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (measureMode == MeasureSpec.EXACTLY) {
                    ivPic.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    ivPic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        }, 10);

    }

    //小图
    private void bindSmallPicView(View itemView) {
        View layoutMain = itemView.findViewById(R.id.layout_main);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        ImageView ivPic = itemView.findViewById(R.id.iv_pic);
        TextView tvLabel = itemView.findViewById(R.id.tv_label);
        ImageButton closeBtn = itemView.findViewById(R.id.iv_close);

        layoutMain.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        if (ad == null) {
            return;
        }

        tvTitle.setText(StringUtils.nullToEmpty(ad.title));
        tvLabel.setText(StringUtils.nullToEmpty(ad.description));
        Glide.with(this).load(getImageUrl()).into(ivPic);
    }

    private void bindVideoView(View itemView) {
        View layoutMain = itemView.findViewById(R.id.layout_main);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        ImageView ivPic = itemView.findViewById(R.id.iv_pic);
        TextView tvLabel = itemView.findViewById(R.id.tv_label);
        ImageButton closeBtn = itemView.findViewById(R.id.iv_close);
        TextView tvTime = itemView.findViewById(R.id.tv_time);

        closeBtn.setOnClickListener(this);
        layoutMain.setOnClickListener(this);

        if (ad == null) {
            return;
        }
        // The cover image comes from videoConverUrl, not from getImageUrl, and the duration text
        // is formatted from videoDuration.
        tvTime.setText(TimeFormatter.formatDuration(ad.videoDuration));
        tvTitle.setText(StringUtils.nullToEmpty(ad.title));
        tvLabel.setText(StringUtils.nullToEmpty(ad.description));
        Glide.with(this).load(ad.videoConverUrl).into(ivPic);
    }

    /**
     * 记录按下与抬起时的坐标点
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Coordinates are stored before super dispatches the event, so they are already on the ad
        // when the click raised by the up event reaches handleAdClick.
        if (ad != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ad.setCoordinateXY(event, true);
                    break;
                case MotionEvent.ACTION_UP:
                    ad.setCoordinateXY(event, false);
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvertEvent(AdvertEvent event) {
        if (event == null || reportEvent == null) {
            return;
        }
        switch (event.getType()) {
            // Only feed ads (type 5) are acted on: the stage is marked reported.
            case 5:
                reportEvent.markReported(event.getData());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, since the binders attach this same listener to both the main area
        // and the close button.
        int id = v.getId();
        if (id == R.id.layout_main) {
            handleAdClick();
        } else if (id == R.id.iv_close) {
            onCloseClick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters on every detach, including for instances built with the single-argument
        // constructor, which never registered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(int adBusinessType, int statusCode, String message) {
        // The network status code and message are mapped to an ErrorCode before reaching the
        // listener.
        notifyAdError(ErrorMapper.toErrorCode(statusCode, message));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so that the measured size is set before the mode is recorded.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the height spec's mode is kept; the width mode does not affect the scale type.
        measureMode = MeasureSpec.getMode(heightMeasureSpec);
        if (measureMode == MeasureSpec.AT_MOST) {
            Logger.log("mediaAdView", "onMeasure:wrap_content");
        } else if (measureMode == MeasureSpec.EXACTLY) {
            Logger.log("mediaAdView", "onMeasure:match_parent或固定高度");
        } else if (measureMode == MeasureSpec.UNSPECIFIED) {
            Logger.log("mediaAdView", "onMeasure:未知");
        } else {
            Logger.log("mediaAdView", "onMeasure:以上都不是");
        }
    }

    @Override
    public void onSuccess(int adBusinessType, String data) {
        // Only the first parsed ad is shown; a null or empty result is reported as no data.
        List<FlashBean> ads = FlashBean.parseJson(data);
        if (ads == null || ads.isEmpty()) {
            notifyAdError(ErrorCode.NO_DATA);
            return;
        }
        ad = ads.get(0);
        ad.advertType = 5;
        // A fresh report object replaces any earlier one on each successful request.
        reportEvent = new FlashReportEvent(5);
        renderAd();
        // 获取信息流的宽高
        getUiWidthHeight();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(MediaVideoEvent event) {
        if (event != null && reportEvent != null) {
            reportEvent.reportClick(event.getData());
        }
    }

    /**
     * 加载媒体
     *
     * @param adspaceid 广告位ID
     * @param adspacekey 广告位Key值
     * @param listener 容器监听事件
     */
    public void start(String adspaceid, String adspacekey, MediaAdListener listener) {
        adListener = listener;
        // Passes zero for both width and height, unlike the six-argument start.
        AdRequestManager.getInstance().requestFlashAtPosition(adspaceid, adspacekey, 0, 0, this);
    }

    /**
     * 直接展示已有的广告数据
     *
     * @param media 广告数据
     * @param listener    广告容器监听器
     */
    public void showAd(FlashBean media, MediaAdListener listener) {
        adListener = listener;
        // A null ad still replaces the current one before the error is sent, leaving the view with
        // no ad.
        ad = media;
        if(ad == null){
            notifyAdError(ErrorCode.NO_DATA);
            return;
        }
        ad.advertType = 5;
        // An existing report object is reused, so repeated showAd calls keep reporting through the
        // same instance.
        if(reportEvent == null){
            reportEvent = new FlashReportEvent(5);
        }
        renderAd();
        // 获取信息流的宽高
        getUiWidthHeight();
    }

    /**
     * 加载信息流广告
     *
     * @param adspaceid 广告位ID
     * @param adspacekey 广告位Key值
     * @param listener 容器监听事件
     * @param isReset 为true且已有广告时直接展示已有广告，否则请求广告
     * @param width 广告宽度
     * @param height 广告高度
     */
    public void start(String adspaceid, String adspacekey, MediaAdListener listener, boolean isReset, int width, int height) {
        adListener = listener;
        // Re-renders the held ad without a new request only when isReset is true and an ad already
        // exists; every other case requests again with the given size.
        if (isReset) {
            if(ad == null){
                AdRequestManager.getInstance().requestFlashAtPosition(adspaceid, adspacekey, width, height, this);
            }else{
                renderAd();
            }
        } else {
            AdRequestManager.getInstance().requestFlashAtPosition(adspaceid, adspacekey, width, height, this);
        }
    }

    /**
     * Unlike the single-argument constructor, this one registers with EventBus, so its instances
     * receive the advert and video events.
     */
    public MediaAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerEventBus(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public MediaAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerEventBus(context);
    }
}
