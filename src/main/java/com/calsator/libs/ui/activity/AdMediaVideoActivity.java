/*
 * The layout is built in code: a full-size MyVideoView with a Close text in the top end corner.
 * The PlayerCallback forwards start and completion to the FlashReportEvent, and on a click posts a
 * MediaVideoEvent, reports the click and may hand the ad to AdJumper with MediaService. onDestroy
 * releases the player.
 */
package com.calsator.libs.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.event.MediaVideoEvent;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.service.MediaService;
import com.calsator.libs.util.AdJumper;
import com.calsator.libs.widget.video.MyVideoView;
import com.calsator.libs.widget.video.PlayerCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * A feed ad's video full screen (extras "bean" and "event"): its start and end are reported, a click opens the ad
 * as a feed click does.
 */
public class AdMediaVideoActivity extends Activity {
    private MyVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FlashBean bean = (FlashBean) getIntent().getSerializableExtra("bean");
        final FlashReportEvent event = (FlashReportEvent) getIntent().getSerializableExtra("event");
        // Both extras are used by the callbacks below, so if either is missing the screen ends
        // before any view exists; videoView then stays null, which onDestroy checks.
        if (bean == null || event == null) {
            finish();
            return;
        }
        FrameLayout content = new FrameLayout(this);
        videoView = new MyVideoView(this, null);
        content.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(content);
        videoView.load(bean.videoUrl, new PlayerCallback() {
            @Override
            public void onProgress(int progress, int remain, int max) {
            }

            @Override
            public void onStart() {
                event.reportVideoStart(bean);
            }

            @Override
            public void onCompletion() {
                event.reportVideoEnd(bean);
            }

            @Override
            public void onError(String errormsg) {
            }

            @Override
            public void onClick() {
                // The MediaVideoEvent and the click report go out on every click, before and
                // regardless of the deep-link step.
                EventBus.getDefault().post(new MediaVideoEvent(bean));
                event.reportClick(bean);
                // The uiType jump, with MediaService for download ads, runs only when openDeepLink
                // returns true; on false nothing else follows the click report.
                if (AdJumper.openDeepLink(AdMediaVideoActivity.this, bean.deepLink)) {
                    AdJumper.jumpByUiType(AdMediaVideoActivity.this, bean, event, MediaService.class);
                }
            }

            @Override
            public void onPause() {
            }
        });
        // start is called after load has been given the URL and the callback, so the start and
        // completion reports have somewhere to go.
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // videoView is still null when onCreate finished early for a missing extra.
        if (videoView != null) {
            videoView.onDestroy();
        }
    }
}
