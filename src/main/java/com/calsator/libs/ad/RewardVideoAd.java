/*
 * Loads one rewarded video, shows it, and turns the player's events into listener callbacks.
 * loadAd asks AdRequestManager for videos, keeps the first parsed item and reports success or
 * failure to the listener. showAd opens VideoActivity with that stored item, then subscribes this
 * object to the default EventBus. onCallEvent then maps the RewardVideoCallbackEvent types it
 * receives to completion, click and close callbacks. The first close event ends the subscription.
 * loadAd should succeed before showAd, because showAd passes whatever video holds at that moment.
 * Both entry points stop first if the package-name check returns an error.
 */
package com.calsator.libs.ad;

import android.content.Context;
import android.content.Intent;

import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.event.RewardVideoCallbackEvent;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.sdks.PackageNameChecker;
import com.calsator.libs.ui.activity.VideoActivity;
import com.calsator.libs.util.ErrorMapper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 激励视频
 */
public class RewardVideoAd {
    /**
     * Set only inside the request callback, so it stays null until a response has been parsed.
     */
    private VideoBean video;
    private Context context;
    private String posId, appId;
    private RewardVideoAdListener listener;
    /**
     * Lets onAdClose and the EventBus unregister run once per show; showAd resets it.
     */
    private boolean closed = false;

    public RewardVideoAd(Context context, String posId, String appId, RewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.appId = appId;
        this.listener = listener;
    }

    public void loadAd() {
        ErrorCode errorCode = PackageNameChecker.checkPackageName();
        // A non-null ErrorCode means the check failed: the listener gets it and no request is
        // sent.
        if (errorCode != null) {
            if (listener != null) {
                listener.onAdError(errorCode.getCode(), errorCode.getMessage());
            }
            return;
        }

        RequestCallback callback = new RequestCallback() {
            // Created on first use and reused by later calls; its type and message are updated
            // here but it is never posted.
            private RewardVideoCallbackEvent event;

            @Override
            public void onSuccess(int adSourceType, String response) {
                List<VideoBean> list = VideoBean.parseJson(response);
                if (list != null && !list.isEmpty()) {
                    // Only the head of the list is kept, e.g. three parsed videos leave video
                    // equal to the first.
                    video = list.get(0);
                    if (video != null) {
                        dispatchRenderCallback(1, null, null);
                    } else {
                        dispatchRenderCallback(2, "无数据", ErrorCode.NO_DATA);
                    }
                } else {
                    // A null list and an empty list are both reported as NO_DATA.
                    dispatchRenderCallback(2, "无数据", ErrorCode.NO_DATA);
                }

            }

            @Override
            public void onError(int adSourceType, int errorCode, String msg) {
                // The raw code and message are mapped to an ErrorCode, so the listener gets the
                // same code and message shape as for local errors.
                dispatchRenderCallback(2, msg, ErrorMapper.toErrorCode(errorCode, msg));
            }

            // 1：加载成功，2：加载失败
            private void dispatchRenderCallback(int type, String msg, ErrorCode errorCode) {
                // With no listener nothing happens, not even the event update.
                if (listener == null) return;
                if (event == null) {
                    event = new RewardVideoCallbackEvent();
                }
                event.setType(type);
                event.setMessage(msg);
                // Type 1 calls onAdSuccess and type 2 calls onAdError; any other type only updates
                // the event.
                switch (type) {
                    case 1:
                        listener.onAdSuccess();
                        break;
                    case 2:
                        listener.onAdError(errorCode.getCode(), errorCode.getMessage());
                        break;
                }
            }
        };

        AdRequestManager.getInstance().requestVideo(posId, appId, callback);
    }

    public void showAd() {
        // Unlike loadAd, a failed check here is not reported to the listener.
        if (PackageNameChecker.checkPackageName() != null) {
            return;
        }
        //打开视频播放页
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(VideoActivity.EXTRA_BEAN, video);
        intent.putExtra(VideoActivity.EXTRA_USER_TYPE, VideoActivity.VALUE_USER_TYPE_CALLBACK);
        context.startActivity(intent);
        // Reset before subscribing, so the close event of this show reaches the listener.
        closed = false;
        // Registration comes after the launch; events the player posts arrive in onCallEvent on
        // the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(RewardVideoCallbackEvent event) {
        if (event == null) return;
        // 6 means playback ended, 4 a click and 5 a close; other types are ignored.
        switch (event.getType()) {
            case 6://观看结束
                if (listener != null) listener.onAdVideoCompletion();
                break;
            case 4:
                if (listener != null) listener.onAdClick();
                break;
            case 5:
                // Later close events are dropped, and this is the only place the subscription
                // ends.
                if (!closed) {
                    if (listener != null) listener.onAdClose();
                    closed = true;
                    EventBus.getDefault().unregister(this);
                }
                break;
        }
    }

}
