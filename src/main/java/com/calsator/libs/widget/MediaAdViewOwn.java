/*
 * Renders one feed advert from a FlashBean as one of four layouts, picked by creative type, and
 * reports its impressions and clicks through a FlashReportEvent. An advert comes either straight
 * from showAd or from an AdRequestManager request that answers through onSuccess/onError; both
 * paths set the bean and the reporter, then call renderAd, which notifies the listener, reports
 * the impression and inflates the layout. Image loads for the big and three-image layouts are
 * tracked per URL group in shared concurrent maps, so an AdViewListener gets one combined result
 * once every image in the group has finished. Touch coordinates are stored on the bean, and
 * bnBusiness uses them to fill macros in the landing and download URLs before it routes the click.
 */
package com.calsator.libs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calsator.libs.R;
import com.calsator.libs.ad.AdViewListener;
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
import com.calsator.libs.util.ScreenUtils;
import com.calsator.libs.util.StringUtils;
import com.calsator.libs.util.TimeFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Flash广告接入类
 */
public class MediaAdViewOwn extends LinearLayout implements View.OnClickListener, RequestCallback {
    public static final String TAG = MediaAdViewOwn.class.getName();
    public static final int FEED_IMG_SIZE_ONE = 1;
    public static final int FEED_IMG_SIZE_THREE = 3;

    /**
     * Receives ready, error, click and close callbacks; when it is also an AdViewListener it also
     * receives the per-group image load results.
     */
    private MediaAdListener adListener;  // Flash广告接入监听
    private FlashBean flashBean; // 数据Bean
    private Context context; //上下文
    private FlashReportEvent reportEvent; //上报封装类
    /**
     * Stores the height MeasureSpec mode of the latest onMeasure pass.
     */
    private int measureMode; //测量模式
    /**
     * Pixel height worked out by getAdHeight/getBitmapUrlHeight and returned by getViewHeight; 0
     * until one of them runs.
     */
    private int adHeight = 0;

    // 每组图片url对应的视图测量尺寸
    private Map<List<String>, int[]> viewMeasureSizes = new ConcurrentHashMap<>();
    // 图片url -> 所在组中尚未加载完成的url集合
    private Map<String, List<String>> urlGroups = new ConcurrentHashMap<>();
    /**
     * Image group to the URLs that loaded. List keys match by content, so a fresh copy of the same
     * URLs finds the same entry.
     */
    private Map<List<String>, List<String>> loadSuccessUrls = new ConcurrentHashMap<>();
    /**
     * Image group to the URLs whose load failed, keyed the same way as loadSuccessUrls.
     */
    private Map<List<String>, List<String>> loadFailedUrls = new ConcurrentHashMap<>();
    // 每组图片中加载成功的Drawable
    private Map<List<String>, WeakReference<List<Drawable>>> groupDrawables = new ConcurrentHashMap<>();

    public MediaAdViewOwn(Context context) {
        super(context);
        this.context = context;
    }

    public MediaAdViewOwn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.registerEventBus(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public MediaAdViewOwn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.registerEventBus(context);
    }

    /**
     * Prefers the single imgUrl and falls back to the first entry of imgUrlList; returns null when
     * there is no bean, or when both are empty or absent.
     */
    private String getImageUrl() {
        if (flashBean == null) {
            return null;
        }
        if (!StringUtils.isEmptyOrNull(flashBean.imgUrl)) {
            return flashBean.imgUrl;
        } else if (flashBean.imgUrlList != null
                && flashBean.imgUrlList.size() > 0) {
            return flashBean.imgUrlList.get(0);
        }
        return null;
    }

    /**
     * 获取创意宽高
     */
    private void getUiWidthHeight() {
        // The Handler posts to the calling thread's looper; the 50 ms delay lets a layout pass run
        // after inflation so the measured size is non-zero when it is copied onto the bean.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flashBean != null) {
                    flashBean.view_width = MediaAdViewOwn.this.getMeasuredWidth();
                    flashBean.view_height = MediaAdViewOwn.this.getMeasuredHeight();
                    Logger.log("adDebug", "信息流广告:width=" + flashBean.view_width + ";height=" + flashBean.view_height);
                }
            }
        }, 50);
    }

    /**
     * 处理点击 DeepLink 和 跳转落地页
     */
    private void handleClickAction() {
        // A click is reported here before any jump, so bnBusiness does not report a click itself
        // on the path that ends in this method.
        if (flashBean != null && reportEvent != null) {
            reportEvent.reportClick(flashBean);
            if (AdJumper.openDeepLink(context, flashBean.deepLink)) {
                AdJumper.jumpByUiType(context, flashBean, reportEvent, MediaService.class);
                if (!StringUtils.isEmptyOrNull(flashBean.deepLink)) {
                    reportEvent.reportDeeplinkFail(flashBean);
                }
            } else {
                reportEvent.reportDeeplinkSuccess(flashBean);
            }
        }
    }

    /**
     * 关闭广告
     */
    private void closeAd() {
        // Only notifies the listener; the view stays attached, and removing it is left to the
        // host.
        this.notifyAdClose();
    }

    /**
     * 注册EventBus
     */
    private void registerEventBus(Context context) {
        this.context = context;
        // Subscribes this view to onVideoEvent and onAdvertEvent; onDetachedFromWindow
        // unsubscribes it.
        EventBus.getDefault().register(this);
    }

    /**
     * 加载创意布局
     */
    private void inflateLayout(int creativeType) {
        // Clears the previous creative so that calling renderAd again replaces the layout rather
        // than stacking a second copy.
        this.removeAllViews();
        // Type 7 uses the small-picture layout, 5 the three-image layout and 8 the video layout;
        // any other value, including 0, falls through to the big-picture layout.
        switch (creativeType) {
            case 7: // 横无图(小图)
                LayoutInflater.from(context).inflate(R.layout.qys_item_media_small_pic, this, true);
                bindSmallPicView(this, creativeType);
                break;

            case 5: // 横三图(多图)
                LayoutInflater.from(context).inflate(R.layout.qys_item_media_array_pic, this, true);
                bindArrayPicView(this, creativeType);
                break;
            case 8: // 横视频(单图)
                LayoutInflater.from(context).inflate(R.layout.qys_item_media_video, this, true);
                bindVideoView(this);
                break;
            default: // 横大图(单图)
                LayoutInflater.from(context).inflate(R.layout.qys_item_media_big_pic, this, true);
                bindBigPicView(this, creativeType);
                break;
        }
    }

    /**
     * 广告点击
     * 通知接入方视图点击
     */
    private void notifyAdClick() {
        if (this.adListener != null) {
            this.adListener.onAdClick();
        }
    }

    /**
     * 广告关闭
     * 通知接入方视图关闭（点击关闭按钮）
     */
    private void notifyAdClose() {
        if (this.adListener != null) {
            this.adListener.onAdClose();
        }
    }

    /**
     * Passes on the code and message held by the ErrorCode, so the listener sees plain values
     * rather than the enum-like object.
     */
    private void notifyAdError(ErrorCode errorCode) {
        if (this.adListener != null) {
            this.adListener.onAdError(errorCode.getCode(), errorCode.getMsg());
        }
    }

    private void notifyAdReady() {
        if (this.adListener != null) {
            this.adListener.onAdReady();
        }
    }

    /**
     * The reporter is non-null whenever the bean is, because showAd and onSuccess both set it
     * before calling here. The listener is told ready before the impression is sent and before the
     * layout exists.
     */
    private void renderAd() {
        if (flashBean == null) {
            notifyAdError(ErrorCode.NO_DATA);
            return;
        }
        this.notifyAdReady();
        this.reportEvent.reportImpression(flashBean); // 上报曝光事件
        this.inflateLayout(this.flashBean.creativeType);
    }

    /**
     * 加载图片
     */
    private void loadImage(final List<String> imgGroup, final String imgUrl,
                           final ImageView imageView, final int type) {
        // PREFER_RGB_565 asks Glide for 2 bytes per pixel instead of 4. The custom target sets the
        // ImageView itself and updates the group bookkeeping.
        Glide.with(this)
                .load(imgUrl)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(new ImageLoadTarget(imgGroup, imgUrl, imageView, type));
    }


    // 自定义的图片加载回调，可在成功失败后做对应的处理
    private class ImageLoadTarget extends CustomTarget<Drawable> {
        /**
         * View that gets the drawable on success or the failure icon on error.
         */
        private ImageView imageView;
        private String url;
        /**
         * Carries the creative type, not an index, and is passed on unchanged to the
         * AdViewListener callbacks.
         */
        private int position;
        private List<String> urls;

        /*
        * @param urls (图片所在的url组)
        * @param url (图片加载的地址)
        * @param imageView (图片加载成功或者失败后需要进行赋值操作的View)
        * @param position (创意类型)
        * */
        ImageLoadTarget(List<String> urls, String url, ImageView imageView, int position) {
            // The copy is used as the key into the group maps. Because the bind methods register
            // content-equal copies, lookups still hit, and later removals from the pending list
            // cannot change this key.
            this.urls = new ArrayList<>(urls);
            this.url = url;
            this.imageView = imageView;
            this.position = position;
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            // Nothing is released here: the drawable already handed to the ImageView stays there.
            Logger.log("onLoadCleared", "placeholder: " + placeholder);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);

            // The failure icon replaces the image whatever the group state is, even when no
            // AdViewListener is attached.
            imageView.setImageResource(R.drawable.qys_ic_loading_fail);
            // 加载失败：把失败的图片Url 加入失败的image集合
            List<String> failUrlArray = loadFailedUrls.get(urls);
            if (failUrlArray == null) {
                failUrlArray = new ArrayList<>();
            }
            failUrlArray.add(url);
            loadFailedUrls.put(urls, failUrlArray);


            // Group tracking runs only for an AdViewListener and only for URLs a bind method
            // registered; otherwise the pending list never shrinks and no group callback fires.
            if (adListener != null
                    && adListener instanceof AdViewListener
                    && urlGroups.get(url) != null) {
                List<String> curUrlArrays = urlGroups.get(url);
                if (curUrlArrays != null && curUrlArrays.size() > 0) {
                    // Removes from the shared pending list that every URL of the group maps to, so
                    // each finished load counts down the same list.
                    curUrlArrays.remove(url);
                    List<String> successUrlArray = loadSuccessUrls.get(urls);
                    // 组内图片都已有加载结果时回调
                    if (curUrlArrays.size() <= 0) {
                        // 获取当前的尺寸
                        int[] curViewMeasureSizes = viewMeasureSizes.get(urls);
                        // Sizes are stored only by onResourceReady, so when every image in the
                        // group failed this stays null and null is passed to onAdViewLoadFailed.
                        if (curViewMeasureSizes != null) {
                            Logger.logInfo(TAG, "onLoadFailed viewMeasureW: " + curViewMeasureSizes[0]);
                            Logger.logInfo(TAG, "onLoadFailed viewMeasureH: " + curViewMeasureSizes[1]);
                        }

                        // Example: A loads, then B and C fail. At C pending drops to 0 and the
                        // success list holds A, so the result is onAdViewLoadSuccess with success
                        // [A] and failed [B, C].
                        if (successUrlArray != null && successUrlArray.size() > 0) {
                            // 已有成功加载的图片，返回成功
                            ((AdViewListener) adListener).onAdViewLoadSuccess(position, groupDrawables.get(urls), curViewMeasureSizes, successUrlArray, failUrlArray);
                        } else { // 没有任何一张图片加载成功，返回失败
                            ((AdViewListener) adListener).onAdViewLoadFailed(position, errorDrawable, curViewMeasureSizes, failUrlArray);
                        }
                    } else {
                        // Maps each URL still pending back to the same list object, which these
                        // entries already point to.
                        for (String url : curUrlArrays) {
                            urlGroups.put(url, curUrlArrays);
                        }
                    }
                }
            }
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            // The drawable is shown at once; the group callback below waits for the rest of the
            // group.
            imageView.setImageDrawable(resource);

            if (adListener != null
                    && adListener instanceof AdViewListener
                    && urlGroups.get(url) != null) {
                List<String> curUrlArrays = urlGroups.get(url);
                if (curUrlArrays != null && curUrlArrays.size() > 0) {
                    // Counts this URL as done in the group's shared pending list.
                    curUrlArrays.remove(url);

                    // Drawables are held only weakly. If the list was collected, a new list
                    // starting with this drawable is stored, so earlier drawables of the group are
                    // no longer in it.
                    WeakReference<List<Drawable>> tempDrawables = groupDrawables.get(urls);
                    if (tempDrawables == null) {
                        tempDrawables = new WeakReference<List<Drawable>>(new ArrayList<Drawable>());
                    }
                    List<Drawable> groupDrawable = tempDrawables.get();
                    if (groupDrawable == null) {
                        groupDrawable = new ArrayList<>();
                        tempDrawables = new WeakReference<List<Drawable>>(groupDrawable);
                    }
                    groupDrawable.add(resource);
                    groupDrawables.put(urls, tempDrawables);

                    // Created lazily when the bind method did not pre-register an empty list for
                    // this group key.
                    List<String> successUrlArray = loadSuccessUrls.get(urls);
                    if (successUrlArray == null) {
                        successUrlArray = new ArrayList<>();
                    }
                    successUrlArray.add(url);
                    loadSuccessUrls.put(urls, successUrlArray);

                    int[] curViewMeasureSizes = viewMeasureSizes.get(urls);
                    // The view's current measured size is captured once per group, on the first
                    // success, and replaced only while either dimension is 0 or less, for example
                    // when this load finished before the first layout pass.
                    if (curViewMeasureSizes == null || curViewMeasureSizes[0] <= 0 || curViewMeasureSizes[1] <= 0) {
                        curViewMeasureSizes = new int[]{
                                MediaAdViewOwn.this.getMeasuredWidth(),
                                MediaAdViewOwn.this.getMeasuredHeight()
                        };
                        viewMeasureSizes.put(urls, curViewMeasureSizes);
                    }
                    Logger.logInfo(TAG, "onResourceReady viewMeasureW: " + curViewMeasureSizes[0]);
                    Logger.logInfo(TAG, "onResourceReady viewMeasureH: " + curViewMeasureSizes[1]);


                    // 组内图片都确定加载好, 回调成功加载的图片
                    if (curUrlArrays != null && curUrlArrays.size() <= 0) {
                        ((AdViewListener) adListener).onAdViewLoadSuccess(position, groupDrawables.get(urls), curViewMeasureSizes, successUrlArray, loadFailedUrls.get(urls));
                    }
                }
            }
        }
    }

    /**
     * 绑定横三图(多图)视图
     * 创意类型：5
     */
    private void bindArrayPicView(View itemView, int type) {
        // All widgets are looked up before the null check so the click listeners are attached even
        // when there is no bean to bind.
        View layoutMain = itemView.findViewById(R.id.layout_main);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        ImageView ivPic1 = itemView.findViewById(R.id.iv_pic1);
        ImageView ivPic2 = itemView.findViewById(R.id.iv_pic2);
        ImageView ivPic3 = itemView.findViewById(R.id.iv_pic3);
        TextView tvLabel = itemView.findViewById(R.id.tv_label);
        ImageButton ivClose = itemView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this); // 关闭按钮
        layoutMain.setOnClickListener(this); // 容器

        //绑定数据
        if (flashBean == null) {
            return;
        }
        tvTitle.setText(StringUtils.nullToEmpty(flashBean.title)); // 标题
        tvLabel.setText(StringUtils.nullToEmpty(flashBean.description)); // 描述

        // 图片
        List<String> imgUrls = flashBean.imgUrlList;
        // Fewer than three URLs leaves the three image views untouched. With more than three, only
        // the first three are loaded.
        if (imgUrls != null && imgUrls.size() >= 3) {
            // Each map gets its own content-equal copy as key, so the targets' copies of imgUrls
            // find these pre-made empty result lists.
            loadSuccessUrls.put(new ArrayList<String>(imgUrls), new ArrayList<String>());
            loadFailedUrls.put(new ArrayList<String>(imgUrls), new ArrayList<String>());
            groupDrawables.put(new ArrayList<String>(imgUrls), new WeakReference<List<Drawable>>(new ArrayList<Drawable>()));

            // All three URLs map to the same copy of the list, which is the pending set that load
            // callbacks shrink; the bean's own list stays whole.
            List<String> pendingUrls = new ArrayList<String>(imgUrls);
            this.urlGroups.put(imgUrls.get(0), pendingUrls);
            loadImage(imgUrls, imgUrls.get(0), ivPic1, type);
            this.urlGroups.put(imgUrls.get(1), pendingUrls);
            loadImage(imgUrls, imgUrls.get(1), ivPic2, type);
            this.urlGroups.put(imgUrls.get(2), pendingUrls);
            loadImage(imgUrls, imgUrls.get(2), ivPic3, type);
        }
    }

    /**
     * 绑定横大图(单图)视图
     */
    private void bindBigPicView(View itemView, int type) {
        // Same lookup-then-bind pattern as bindArrayPicView, with a single image.
        View layoutMain = itemView.findViewById(R.id.layout_main);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        ImageView ivPic = itemView.findViewById(R.id.iv_pic);
        TextView tvLabel = itemView.findViewById(R.id.tv_label);
        ImageButton ivClose = itemView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this); // 关闭按钮
        layoutMain.setOnClickListener(this); // 容器

        //绑定数据
        if (flashBean == null) {
            return;
        }
        // FIT_XY stretches the image to fill the view in both directions, ignoring its aspect
        // ratio.
        ivPic.setScaleType(ImageView.ScaleType.FIT_XY);
        tvTitle.setText(StringUtils.nullToEmpty(flashBean.title)); // 标题
        tvLabel.setText(StringUtils.nullToEmpty(flashBean.description)); // 描述

        // 图片
        String imgUrl = getImageUrl();
        // A one-element group. Unlike the three-image case, this list itself is the pending list
        // in urlGroups; the target copies it, so emptying it leaves the other maps' keys intact.
        List<String> imgUrls = new ArrayList<String>();
        imgUrls.add(0, imgUrl);

        // ConcurrentHashMap 不接受 null 键，没有图片地址时跳过
        if (imgUrl != null) {
            this.urlGroups.put(imgUrl, imgUrls);
            groupDrawables.put(new ArrayList<String>(imgUrls), new WeakReference<List<Drawable>>(new ArrayList<Drawable>()));
            loadSuccessUrls.put(new ArrayList<String>(imgUrls), new ArrayList<String>());
            loadFailedUrls.put(new ArrayList<String>(imgUrls), new ArrayList<String>());
            loadImage(imgUrls, imgUrls.get(0), ivPic, type);
        }
    }

    /**
     * 绑定横无图(小图)视图
     * 创意类型：7
     */
    private void bindSmallPicView(View itemView, int type) {
        // Same lookup-then-bind pattern, for creative type 7.
        View layoutMain = itemView.findViewById(R.id.layout_main);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        ImageView ivPic = itemView.findViewById(R.id.iv_pic);
        TextView tvLabel = itemView.findViewById(R.id.tv_label);
        ImageButton ivClose = itemView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this); // 关闭按钮
        layoutMain.setOnClickListener(this); // 容器

        //绑定数据
        if (flashBean == null) {
            return;
        }
        tvTitle.setText(StringUtils.nullToEmpty(flashBean.title)); // 标题
        tvLabel.setText(StringUtils.nullToEmpty(flashBean.description)); // 描述

        // Loaded straight into the view without ImageLoadTarget, so this creative triggers no
        // AdViewListener load callbacks.
        Glide.with(this).load(getImageUrl()).into(ivPic); // 图片
    }

    /**
     * Binds creative type 8: title, description, duration and a cover image; the video itself
     * opens only on click, through bnBusiness.
     */
    private void bindVideoView(View itemView) {
        View layoutMain = itemView.findViewById(R.id.layout_main);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        ImageView ivPic = itemView.findViewById(R.id.iv_pic);
        TextView tvLabel = itemView.findViewById(R.id.tv_label);
        ImageButton ivClose = itemView.findViewById(R.id.iv_close);
        TextView tvTime = itemView.findViewById(R.id.tv_time);
        ivClose.setOnClickListener(this); // 关闭按钮
        layoutMain.setOnClickListener(this); // 容器

        //绑定数据
        if (flashBean == null) {
            return;
        }
        // The bean's videoDuration goes through TimeFormatter before display.
        tvTime.setText(TimeFormatter.formatDuration(flashBean.videoDuration));
        tvTitle.setText(StringUtils.nullToEmpty(flashBean.title)); // 标题
        tvLabel.setText(StringUtils.nullToEmpty(flashBean.description)); // 描述

        // Like the small-picture layout, this bypasses the group tracking, so no per-group load
        // callback fires for the cover.
        Glide.with(this).load(flashBean.videoConverUrl).into(ivPic); // 视频缩略图

    }

    /**
     * 事件业务处理
     *
     * @param windowDownX 按下时相对window的X坐标
     * @param windowDownY 按下时相对window的Y坐标
     * @param windowUpX   抬起时相对window的X坐标
     * @param windowUpY   抬起时相对window的Y坐标
     */
    public void bnBusiness(float windowDownX, float windowDownY, float windowUpX, float windowUpY) {
        // Does nothing until an advert has been rendered, because both the bean and the reporter
        // must be set.
        if (this.flashBean != null && this.reportEvent != null) {
            this.flashBean.window_down_x = windowDownX;
            this.flashBean.window_down_y = windowDownY;
            this.flashBean.window_up_x = windowUpX;
            this.flashBean.window_up_y = windowUpY;

            // The view fields get the same window coordinates passed in; no offset from the view's
            // position is applied.
            this.flashBean.view_down_x = windowDownX;// 相对于View
            this.flashBean.view_down_y = windowDownY; // 相对于View
            this.flashBean.view_up_x = windowUpX; // 相对于View
            this.flashBean.view_up_y = windowUpY; // 相对于View

            // Coordinates are written to the bean first so the macro replacement can read them.
            // The replaced URLs overwrite the bean's fields.
            this.flashBean.ldp = ReportMacros.replaceFlashMacros(this.flashBean.ldp, this.flashBean);
            this.flashBean.downUrl = ReportMacros.replaceFlashMacros(this.flashBean.downUrl, this.flashBean);

            // The host is told about the click before any route runs, whichever of the three
            // routes follows.
            this.notifyAdClick();

            // 视频播放单独封装
            if (this.flashBean.creativeType == 8 && !StringUtils.isEmptyOrNull(this.flashBean.videoUrl)) {
                reportEvent.reportClick(flashBean);
                AdJumper.openVideoActivity(context, flashBean, reportEvent);
                return;
            }

            // When AdAssetLoader says assets are needed, the bean is replaced by applyAssets on
            // success and then handed to MediaService; the jump happens only after the download
            // callback.
            if (AdAssetLoader.needsAssetLoad(flashBean)) {
                this.reportEvent.reportClick(flashBean);
                AdAssetLoader.loadAssets(this.flashBean, new AdAssetLoader.DownloadCallback() {
                    @Override
                    public void onSuccess(String filePath, String fileMd5, String filePackage) {
                        flashBean = AdAssetLoader.applyAssets(flashBean, filePath, fileMd5, filePackage);
                        AdJumper.startFlashService(context, flashBean, reportEvent, MediaService.class);
                    }

                    @Override
                    public void onFail() {

                    }
                });
            } else {
                this.handleClickAction();
            }
        }
    }

    /**
     * 记录按下和抬起的坐标
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The parent sees every event before its children, so the press and release points are
        // recorded even when a child view consumes the gesture.
        if (this.flashBean != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    flashBean.setCoordinateXY(ev, true);
                    break;
                case MotionEvent.ACTION_UP:
                    flashBean.setCoordinateXY(ev, false);
                    break;
                default:
                    break;
            }
        }
        // The event is passed on unchanged, so normal click handling still runs.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取广告高度
     */
    public void getAdHeight(FlashBean adBean) {
        // Sets adHeight by creative type: 135 dp for type 5 and 100 dp for type 7, both converted
        // to px. Other types depend on the image.
        if (adBean == null) {
            return;
        }
        int creativeType = adBean.creativeType;
        Logger.log("mediaAdView", "onMeasure:type" + creativeType);
        switch (creativeType) {
            case 5:
                adHeight = ScreenUtils.dpToPx(135F);
                break;
            case 7:
                adHeight = ScreenUtils.dpToPx(100F);
                break;
            default:
                // Reads the URL from this view's own bean, not from adBean, so the image is found
                // only when adBean is the bean already shown.
                String url = getImageUrl();
                getBitmapUrlHeight(url);
                break;
        }
    }

    public void getBitmapUrlHeight(String url) {
        // Starts from a 55 dp base at once; the bitmap's pixel height is added later when Glide
        // delivers it, so getViewHeight returns only the base if called before then.
        adHeight = ScreenUtils.dpToPx(55F);
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                // Adds to the current value, so each completed load after the reset in this method
                // increases adHeight by that bitmap's height.
                adHeight += height;
            }
        });
    }

    /**
     * Returns the latest adHeight, which may still be waiting on an async bitmap load.
     */
    public int getViewHeight() {
        return adHeight;
    }


    /**
     * -----------------------------------对外开放的API方法-----------------------------------
     */

    /**
     * 显示广告
     */
    public void showAd(FlashBean bean, MediaAdListener listener) {
        // The listener is stored before the null check so a missing bean can still be reported as
        // NO_DATA.
        this.adListener = listener;
        this.flashBean = bean;
        if (this.flashBean == null) {
            notifyAdError(ErrorCode.NO_DATA);
            return;
        }

        // Marks the bean as advert type 5, the type onAdvertEvent filters on.
        this.flashBean.advertType = 5;
        // An existing reporter is reused across calls here, while onSuccess always creates a new
        // one.
        if (this.reportEvent == null) {
            this.reportEvent = new FlashReportEvent(5);
        }
        this.renderAd();
        this.getUiWidthHeight();
    }

    /**
     * 请求广告
     */
    public void start(String media, String posId, MediaAdListener listener) {
        // Requests with width and height 0; the result arrives through onSuccess or onError, since
        // this view is the RequestCallback.
        this.adListener = listener;
        AdRequestManager.getInstance().requestFlashAtPosition(media, posId,
                0, 0, this);
    }

    /**
     * 请求广告
     */
    public void start(String media, String posId, MediaAdListener listener,
                      boolean alone, int width, int height) {
        this.adListener = listener;
        // With alone set and a bean already held, the advert is rendered again without a request,
        // which re-inflates the layout and reports another impression.
        if (alone) {
            if (this.flashBean == null) {
                AdRequestManager.getInstance().requestFlashAtPosition(media, posId,
                        width, height, this);
            } else {
                renderAd();
            }
        } else {
            AdRequestManager.getInstance().requestFlashAtPosition(media, posId,
                    width, height, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribes on every detach, so a view detached and then reattached does not get events
        // again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the height mode is recorded; the width spec is handled by LinearLayout alone.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        measureMode = heightMode;
        if (heightMode == MeasureSpec.AT_MOST) { //wrap_content
            Logger.log("mediaAdView", "onMeasure:wrap_content");
        } else if (heightMode == MeasureSpec.EXACTLY) { //match_parent或固定高度
            Logger.log("mediaAdView", "onMeasure:match_parent或固定高度");
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            Logger.log("mediaAdView", "onMeasure:未知");
        } else {
            Logger.log("mediaAdView", "onMeasure:以上都不是");
        }
    }

    /**
     * ------------------------------------事件接口方法-----------------------------------------
     */

    /**
     * 事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(MediaVideoEvent event) {
        // Reports a click for the bean carried by the event, which may differ from this view's own
        // bean.
        if (event != null) {
            if (this.reportEvent != null) {
                this.reportEvent.reportClick(event.getFlashBean());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvertEvent(AdvertEvent event) {
        if (event != null) {
            if (this.reportEvent != null) {
                // Only events whose advert type is 5, the type this view assigns, mark their stage
                // reported.
                if (5 == event.getAdvertType()) {
                    this.reportEvent.markReported(event.getData());
                }
            }
        }
    }


    /**
     * 广告点击回调
     *
     * @param v 点击的view
     */
    @Override
    public void onClick(View v) {
        // Only the close button acts here: the main container is also bound to this listener, but
        // clicks on it take no action in this method.
        int id = v.getId();
        if (id != R.id.layout_main && id == R.id.iv_close) {
            this.closeAd();
        }
    }


    // ------------------------------------Http请求-----------------------------------------

    /**
     * 广告请求成功
     */
    @Override
    public void onSuccess(int advertType, String s) {
        // Only the first parsed advert is used; further entries are ignored.
        List<FlashBean> list = FlashBean.parseJson(s);
        if (list != null
                && !list.isEmpty()) {
            this.flashBean = list.get(0);
            this.flashBean.advertType = 5;
            // A new reporter per response, so report state from an earlier advert does not carry
            // over.
            this.reportEvent = new FlashReportEvent(5);
            this.renderAd();
            // Measures after rendering, as in showAd, so the new layout's size reaches the bean.
            this.getUiWidthHeight();
        } else {
            this.notifyAdError(ErrorCode.NO_DATA);
        }
    }

    /**
     * 广告请求失败
     */
    @Override
    public void onError(int advertType, int errCode, String errMsg) {
        // Request failures go through ErrorMapper, so the listener sees the same code and message
        // form as NO_DATA errors.
        notifyAdError(ErrorMapper.toErrorCode(errCode, errMsg));
    }
}
