/*
 * Shows a full-screen launch ad and reports its lifecycle to a SplashAdListener. load stores the
 * listener and asks AdRequestManager for an ad, and the answer comes back through the
 * RequestCallback methods onSuccess or onError. onSuccess keeps the first parsed FlashBean, checks
 * that it has media, sets the skip countdown, creates the FlashReportEvent and calls showAd.
 * showAd plays a video through MyVideoView for creativeType 8 and otherwise shows an image timed
 * by a CountDownSkipTimer. Clicks, skips, timer end and video end all lead to listener callbacks,
 * and isClick stops the automatic close once the ad was clicked; the host should forward onResume,
 * onPause and onDestroy.
 */
package com.calsator.libs.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.download.AdAssetLoader;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.report.ReportMacros;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.service.FlashService;
import com.calsator.libs.util.AdJumper;
import com.calsator.libs.util.ErrorMapper;
import com.calsator.libs.util.Logger;
import com.calsator.libs.util.ScreenUtils;
import com.calsator.libs.util.StringUtils;
import com.calsator.libs.widget.video.MyVideoView;
import com.calsator.libs.widget.video.PlayerCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开机广告展示层
 */
public class SplashAdView extends FrameLayout implements View.OnClickListener, RequestCallback {
    /**
     * Kept from initView and passed to AdJumper when a click opens a deep link or jumps.
     */
    private Context context;
    /**
     * Set by load; every notify method checks it for null, so events before load are dropped
     * silently.
     */
    private SplashAdListener listener;
    /**
     * Only set by onSuccess, so touch recording, clicks and pause handling do nothing until an ad
     * has arrived.
     */
    private FlashBean flashBean;
    /**
     * Created in onSuccess; onAdClick, openDeepLink and onAdvertEvent return early while it is
     * null.
     */
    private FlashReportEvent reportEvent;
    //跳过countdown秒，最大5秒
    private int countdown = 0;
    /**
     * isClick is reset by load and set by a click; while true, timer end, video end and the
     * progress limit skip notifyClose. isPlaying is set by the video callbacks and read by
     * onResume.
     */
    private boolean isClick, isPlaying = false;
    /**
     * Toggled by the sound button and reapplied in onStart, so a choice made before playback
     * begins still takes effect.
     */
    private boolean isOpenSound = false;

    private MyVideoView flashVideo;
    private View layout_main;
    private ImageView iv_flash, iv_icon, iv_logo;
    private Button tv_time;
    private ImageButton bn_sound;
    private View layout_bottom;
    /**
     * Only image ads use this timer; video ads count down through onProgress instead.
     */
    private CountDownSkipTimer skipAdTimer;

    /**
     * Receives playback events from flashVideo after showVideoAd passes it to load.
     */
    private PlayerCallback ivideoPlayCallback = new PlayerCallback() {
        @Override
        public void onStart() {
            isPlaying = true;
            flashVideo.isOpenSound(isOpenSound);
            reportEvent.reportVideoStart(flashBean);
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onClick() {
            isPlaying = false;
            flashVideo.onPause();
            reportEvent.reportClick(flashBean);
            onAdClick();
        }

        @Override
        public void onProgress(int duration, int playdTime, int totalTime) {
            // Progress events before the first unit of playback are ignored.
            if (playdTime < 1) return;
            // When the video is longer than the countdown, the label shows countdown minus the
            // time still remaining. For example, countdown 5, totalTime 8 and playdTime 4 give 5 -
            // 4 = 1 and "跳过1s". Any result below 1 pauses the video, hides the label and closes
            // the ad unless it was clicked.
            if (totalTime > countdown) {
                int time = countdown - (totalTime - playdTime);
                if (time < 1) {
                    flashVideo.onPause();
                    tv_time.setVisibility(GONE);
                    if (!isClick){
                        notifyClose();
                    }
                }
                tv_time.setText("跳过" + time + "s");
            } else {
                // A video no longer than the countdown shows the played time instead and is closed
                // by onCompletion.
                tv_time.setText("跳过" + playdTime + "s");
            }
        }

        @Override
        public void onError(String errorMsg) {
            isPlaying = false;
            flashVideo.onPause();
            // A playback error is handled like a skip: the ad closes, the timer stops and the
            // video is destroyed.
            skipAd();
        }

        @Override
        public void onCompletion() {
            isPlaying = false;
            reportEvent.reportVideoEnd(flashBean);
            if (!isClick){
                // Completion only closes the ad if no click has already taken over.
                notifyClose();
            }
        }
    };

    public SplashAdView(Context context) {
        super(context);
        initView(context);
    }

    public SplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SplashAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 开屏广告业务层接口
     */
    public interface SplashAdListener {
        /**
         * 广告加载成功
         */
        void onSuccess();

        /**
         * 广告加载失败
         *
         * @param errorCode    错误码
         * @param errorMessage 错误信息
         */
        void onError(int errorCode, String errorMessage);

        /**
         * 广告关闭
         */
        void onClose();

        /**
         * 广告曝光监听
         */
        void onWindowVisibilityChanged();

        /**
         * 广告点击
         *
         * @param isDeeplinkSuccess 是否唤起deeplink成功
         */
        void onClick(boolean isDeeplinkSuccess);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.log("splash", "splash:onWindowVisibilityChanged=" + visibility);
        // Forwarded on every visibility change without checking the value, so the listener may be
        // called several times.
        notifyWindowVisibilityChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log("splash", "splash:onDetachedFromWindow");
        // Pairs with the register call in initView, and also stops the timer and releases the
        // player when the view leaves the window.
        EventBus.getDefault().unregister(this);
        if (skipAdTimer != null) {
            skipAdTimer.cancel();
        }
        flashVideo.onDestroy();
    }

    // ********************************************************************************
    // 活动收发
    // ********************************************************************************
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Down and up positions are stored on the current bean before the children handle the
        // touch, so the same bean carries them when it is passed to reportClick and
        // replaceFlashMacros.
        if (flashBean != null) {
            switch (event.getAction()) {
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
    // ********************************************************************************
    // 生命周期
    // ********************************************************************************
    public void onResume() {
        // Only resumes a video that was playing; the isPlaying flag is driven by the player
        // callbacks.
        if (isPlaying) {
            flashVideo.onResume();
        }
    }

    public void onPause() {
        // Image ads have nothing to pause; their timer keeps running.
        if (flashBean != null && flashBean.creativeType == 8) {
            flashVideo.onPause();
        }
    }

    public void onDestroy() {
        isPlaying = false;
        flashVideo.onDestroy();
    }

    // ********************************************************************************
    // 点击事件
    // ********************************************************************************
    @Override
    public void onClick(View view) {
        // The skip label skips, the image and the bottom bar both count as an ad click, and the
        // sound button toggles audio. Clicks on the video come through ivideoPlayCallback.onClick
        // instead.
        int id = view.getId();
        if (id == R.id.tv_time) {
            skipAd();
        } else if (id == R.id.iv_flash) {
            reportEvent.reportClick(flashBean);
            onAdClick();
        } else if (id == R.id.layout_bottom) {
            reportEvent.reportClick(flashBean);
            onAdClick();
        } else if (id == R.id.bn_sound) {
            toggleSound();
        }
    }

    /**
     * 点击开屏
     */
    private void onAdClick() {
        // Both URLs have their macros replaced on the bean itself before a download or jump uses
        // them.
        if (flashBean == null || reportEvent == null) return;
        flashBean.ldp = ReportMacros.replaceFlashMacros(flashBean.ldp, flashBean);
        flashBean.downUrl = ReportMacros.replaceFlashMacros(flashBean.downUrl, flashBean);
        // A download ad starts FlashService and reports the click to the listener with false,
        // without trying the deep link.
        if (AdAssetLoader.isDownloadAd(flashBean)) {
            isClick = true;
            FlashService.start(flashBean, reportEvent);
            notifyClick(false);
            return;
        }
        openDeepLink();
    }

    private void openDeepLink() {
        if (flashBean == null || reportEvent == null) return;
        isClick = true;
        // The flag starts as true. When AdJumper.openDeepLink returns true, the flag becomes true
        // only for uiType 2 or 3 and jumpByUiType runs; a fail report is sent only if a deep link
        // was set. A false return reports success and keeps true.
        boolean flag = true;
        if (AdJumper.openDeepLink(context, flashBean.deepLink)) {
            if (!StringUtils.isEmptyOrNull(flashBean.deepLink)) {
                reportEvent.reportDeeplinkFail(flashBean);
            }
            int uiType = flashBean.getUiType();
            flag = uiType == 2 || uiType == 3;
            AdJumper.jumpByUiType(context, flashBean, reportEvent,FlashService.class);
        } else {
            reportEvent.reportDeeplinkSuccess(flashBean);
        }
        notifyClick(flag);
    }

    private void notifyClick(boolean isDeeplinkSuccess) {
        if (listener != null) {
            listener.onClick(isDeeplinkSuccess);
        }
    }


    /**
     * 跳过广告
     */
    private void skipAd() {
        // The listener is told first; then the image timer is stopped and, for video ads, the
        // player is released.
        notifyClose();
        if (skipAdTimer != null) {
            skipAdTimer.cancel();
        }
        if (flashBean != null && flashBean.creativeType == 8) {
            flashVideo.onDestroy();
        }
    }


    // ********************************************************************************
    // UI初始化
    // ********************************************************************************
    private void initView(Context context) {
        this.context = context;
        // Registration happens once per construction and is undone in onDetachedFromWindow.
        EventBus.getDefault().register(this);
        LayoutInflater.from(context).inflate(R.layout.qys_splash_view, this, true);
        layout_main = findViewById(R.id.layout_main);
        iv_flash = findViewById(R.id.iv_flash);
        flashVideo = findViewById(R.id.flash_video);
        tv_time = findViewById(R.id.tv_time);
        bn_sound = findViewById(R.id.bn_sound);
        layout_bottom = findViewById(R.id.layout_bottom);
        iv_icon = findViewById(R.id.iv_icons);
        iv_logo = findViewById(R.id.iv_logos);

        // The video, skip label and main layout stay hidden until showAd picks the creative type.
        flashVideo.setVisibility(GONE);
        tv_time.setVisibility(GONE);
        layout_main.setVisibility(GONE);

        iv_flash.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        layout_bottom.setOnClickListener(this);
        bn_sound.setOnClickListener(this);
    }

    // ********************************************************************************
    // 广告展示
    // ********************************************************************************

    /**
     * 展示广告内容
     */
    private void showAd() {
        // The impression is reported before any media loads. This is only reached from onSuccess,
        // after flashBean and reportEvent are both set.
        reportEvent.reportImpression(flashBean);
        if (flashBean.creativeType == 8) {
            showVideoAd();
        } else {
            showImageAd();
        }
    }

    /**
     * 展示开机图片
     */
    private void showImageAd() {
        // layout_main becomes visible only in startCountdown, which runs after the three Glide
        // loads have been queued.
        iv_flash.setVisibility(VISIBLE);
        flashVideo.setVisibility(GONE);
        bn_sound.setVisibility(GONE);
        String imgUrl = getImageUrl();
        Glide.with(this).load(imgUrl).into(iv_flash);
        Glide.with(this).load(flashBean.iconUrl).into(iv_icon);
        Glide.with(this).load(flashBean.logo).into(iv_logo);
        startCountdown();
    }

    /**
     * 展示开机视频 - 真实地址(直接展示)
     */
    private void showVideoAd() {
        // There is no skip timer here: the label starts as plain "跳过" and onProgress fills in the
        // seconds.
        layout_main.setVisibility(VISIBLE);
        iv_flash.setVisibility(GONE);
        flashVideo.setVisibility(VISIBLE);
        tv_time.setVisibility(VISIBLE);
        tv_time.setText("跳过");
        bn_sound.setVisibility(VISIBLE);

        // The cover image shows in MyVideoView until onPrepared hides it.
        Glide.with(this).load(flashBean.videoConverUrl).centerCrop().into(flashVideo.getConverView());
        flashVideo.load(flashBean.videoUrl, ivideoPlayCallback);
        flashVideo.start();
    }

    /**
     * 开屏请求出错处理
     *
     * @param errorCode 错误信息
     */
    private void notifyError(ErrorCode errorCode) {
        if (listener != null) {
            listener.onError(errorCode.getCode(), errorCode.getMessage());
        }
    }

    /**
     * 开屏加载成功回调
     */
    private void notifySuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private void notifyClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * window 可见回调
     */
    private void notifyWindowVisibilityChanged() {
        if (listener != null) {
            listener.onWindowVisibilityChanged();
        }
    }

    // ********************************************************************************
    // 核心接口
    // ********************************************************************************

    /**
     * 加载开屏广告
     *
     * @param slotId
     * @param requestId
     * @param listener
     */
    public void load(String slotId, String requestId, SplashAdListener listener) {
        // Resetting isClick lets a reused view close automatically again for the new ad.
        isClick = false;
        this.listener = listener;
        AdRequestManager.getInstance().requestFlashDefault(slotId, requestId, this);
    }

    // ********************************************************************************
    // 接口回调
    // ********************************************************************************

    @Override
    public void onSuccess(int position, String adJsonString) {
        // Only the first parsed bean is used; a null or empty list, or a null first entry, is
        // reported as NO_DATA.
        List<FlashBean> flashBeans = FlashBean.parseJson(adJsonString);
        if (flashBeans == null ||flashBeans.isEmpty()) {
            notifyError(ErrorCode.NO_DATA);
            return;
        }

        flashBean = flashBeans.get(0);
        if (flashBean == null) {
            notifyError(ErrorCode.NO_DATA);
            return;
        }

        // A video needs a videoUrl and any other type needs an image from getImageUrl; otherwise
        // NO_DATA is reported and nothing is shown.
        if (flashBean.creativeType == 8) {
            if (StringUtils.isEmptyOrNull(flashBean.videoUrl)) {
                notifyError(ErrorCode.NO_DATA);
                return;
            }
        } else {
            String imgUrl = getImageUrl();
            if (StringUtils.isEmptyOrNull(imgUrl)) {
                notifyError(ErrorCode.NO_DATA);
                return;
            }
        }

        // Durations from 1 to 4 are used as given, and anything else becomes 5. For example,
        // showDuration 3 gives 3, while 0, 5 or 12 give 5.
        if (flashBean.showDuration > 0 && flashBean.showDuration < 5) {
            countdown = flashBean.showDuration;
        } else {
            countdown = 5;
        }

        flashBean.advertType = 1;
        flashBean.view_width = ScreenUtils.getWidthPx();
        flashBean.view_height = ScreenUtils.getHeightPx();
        // The report object is built after advertType and the screen size are set on the bean, and
        // the listener hears onSuccess before showAd runs.
        reportEvent = new FlashReportEvent(flashBean.advertType);
        notifySuccess();

        //展示开机
        showAd();
    }

    @Override
    public void onError(int position, int code, String s) {
        // The raw code and message from the request layer are mapped to an ErrorCode before being
        // passed on.
        ErrorCode errorCode = ErrorMapper.toErrorCode(code, s);
        notifyError(errorCode);
    }

    // ********************************************************************************
    // 音频设置
    // ********************************************************************************

    private void toggleSound() {
        // The icon and the player volume are changed together, so they always match the flag.
        isOpenSound = !isOpenSound;
        if (isOpenSound) {
            bn_sound.setImageResource(R.drawable.qys_ic_volume_on);
            flashVideo.isOpenSound(true);
        } else {
            bn_sound.setImageResource(R.drawable.qys_ic_volume_off);
            flashVideo.isOpenSound(false);
        }
    }

    // ********************************************************************************
    // 倒计时
    // ********************************************************************************

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        layout_main.setVisibility(VISIBLE);
        // At most one timer per view: each ad's countdown replaces the last one.
        if (skipAdTimer != null) {
            skipAdTimer.cancel();
        }
        // The countdown is in seconds and the timer works in milliseconds with one tick per
        // second, so a countdown of 5 gives 5000 ms.
        skipAdTimer = new CountDownSkipTimer(countdown * 1000, 1000);
        skipAdTimer.start();
    }

    private class CountDownSkipTimer extends CountDownTimer {
        public CountDownSkipTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The skip label is shown as soon as a timer is built, before start is called.
            tv_time.setVisibility(VISIBLE);
        }

        @Override
        public void onFinish() {
            // Once the countdown ends the label is hidden, and the ad is closed unless a click set
            // isClick.
            cancel();
            tv_time.setVisibility(GONE);
            if (!isClick) {
                notifyClose();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so 1 is added. For example, 4999 ms left gives 4 + 1
            // and "跳过5s", and 999 ms gives "跳过1s".
            tv_time.setText("跳过" + (millisUntilFinished / 1000 + 1) + "s");
        }
    }

    // ********************************************************************************
    // 工具集
    // ********************************************************************************
    private String getImageUrl() {
        // imgUrl comes first and then the first entry of imgUrlList. A null return means no image,
        // which onSuccess treats as NO_DATA.
        if (flashBean == null) {
            return null;
        }
        if (!StringUtils.isEmptyOrNull(flashBean.imgUrl)) {
            return flashBean.imgUrl;
        }
        if (flashBean.imgUrlList != null && flashBean.imgUrlList.size() > 0) {
            return flashBean.imgUrlList.get(0);
        }
        return null;
    }

    // ********************************************************************************
    // 事件订阅
    // ********************************************************************************
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvertEvent(AdvertEvent event) {
        // Events that arrive before an ad is loaded are dropped. Action 1 passes the event data to
        // markReported, and all other actions are ignored.
        if (event == null || reportEvent == null) return;
        switch (event.getAction()) {
            case 1:
                reportEvent.markReported(event.getData());
                break;
            default:
                break;
        }
    }
}
