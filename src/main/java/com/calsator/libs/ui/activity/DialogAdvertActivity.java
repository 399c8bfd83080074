/*
 * The layout is built in code: an image centred in a FrameLayout and loaded by Glide, with a Close
 * text at the top end, and an impression is reported as soon as it is set. Touch points are stored
 * on the bean for down and up, so click() can fill macros in the landing and download URLs before
 * reporting. reportEvent is a FlashReportEvent made with 3 once per screen.
 */
package com.calsator.libs.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.event.DialogCallbackEvent;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.report.ReportMacros;
import com.calsator.libs.service.FlashService;
import com.calsator.libs.util.AdJumper;

import org.greenrobot.eventbus.EventBus;

/**
 * The interstitial ad (extra "bean"): its image with a close button. A click opens the ad and tells the loader (4);
 * closing tells it once (5).
 */
public class DialogAdvertActivity extends Activity {
    private FlashBean bean;
    private FlashReportEvent reportEvent;
    /**
     * Guards onDestroy so the close event (5) is posted at most once.
     */
    private boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (FlashBean) getIntent().getSerializableExtra("bean");
        // Without a bean nothing is shown or reported, and onDestroy posts nothing because it
        // checks bean too.
        if (bean == null) {
            finish();
            return;
        }
        reportEvent = new FlashReportEvent(3);
        FrameLayout content = new FrameLayout(this);
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only down and up are recorded; the flag passed is true for down and false for
                // up.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                    bean.setCoordinateXY(event, event.getAction() == MotionEvent.ACTION_DOWN);
                }
                // Returning false leaves the touch unconsumed, so the click listener below still
                // fires.
                return false;
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });
        content.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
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
        Glide.with(this).load(bean.imgUrl).into(image);
        reportEvent.reportImpression(bean);
    }

    private void click() {
        // Macros are filled after the touch listener has stored the down and up points; the
        // results overwrite the bean's fields, so a second click works on strings already
        // replaced.
        bean.ldp = ReportMacros.replaceFlashMacros(bean.ldp, bean);
        bean.downUrl = ReportMacros.replaceFlashMacros(bean.downUrl, bean);
        reportEvent.reportClick(bean);
        // When openDeepLink returns true, the ad goes to AdJumper with FlashService for download
        // ads; on false a deep-link success is reported instead.
        if (AdJumper.openDeepLink(this, bean.deepLink)) {
            AdJumper.jumpByUiType(this, bean, reportEvent, FlashService.class);
        } else {
            reportEvent.reportDeeplinkSuccess(bean);
        }
        // Type 4 is posted after either branch has run.
        post(4);
    }

    private void post(int type) {
        DialogCallbackEvent event = new DialogCallbackEvent();
        event.setType(type);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Close button, the back key or any other finish ends here.
        if (bean != null && !closed) {
            closed = true;
            post(5);
        }
    }
}
