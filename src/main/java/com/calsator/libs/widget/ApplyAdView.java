/*
 * Displays a single app-install advert card. start requests advert data; onSuccess takes the first
 * parsed item, tags it with advert type 6, creates a matching report event, and fills the hidden
 * card while reporting an impression. Tapping the download button reports a click and hands the
 * advert to AdJumper with ApplyService. The view listens on EventBus from construction until it is
 * detached, updating the button from download events of type 6. Missing data or a failed request
 * goes to the ErrorListener.
 */
package com.calsator.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.event.DownInstallEvent;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.service.ApplyService;
import com.calsator.libs.util.AdJumper;
import com.calsator.libs.util.Logger;
import com.calsator.libs.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyAdView extends RelativeLayout implements View.OnClickListener, RequestCallback {

    private Context context;
    private TextView nameView, descView;
    private ImageView icon;
    private View layoutMain;
    private Button downloadButton;
    private FlashBean flashBean;
    private ErrorListener errorListener;
    private FlashReportEvent reportEvent;

    /**
     * Disabling the button before the jump stops repeated taps from starting a second one; later
     * download events re-enable it.
     */
    private void startDownload() {
        if (flashBean == null || reportEvent == null) return;
        setDownloadEnabled(false);
        reportEvent.reportClick(flashBean);
        AdJumper.jumpByUiType(context, flashBean, reportEvent, ApplyService.class);
    }

    private void notifyError() {
        if (errorListener != null)
            errorListener.onError();
    }

    public ApplyAdView(Context context) {
        super(context);
        initView(context);
    }

    public ApplyAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ApplyAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The card starts GONE and only bindAd makes it visible, so a failed or empty request leaves
     * nothing on screen.
     */
    private void initView(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        LayoutInflater.from(context).inflate(R.layout.qys_apply_view, this);
        layoutMain = findViewById(R.id.layout_main);
        icon = (ImageView) findViewById(R.id.iv_appIcon);
        nameView = (TextView) findViewById(R.id.tv_appName);
        descView = (TextView) findViewById(R.id.tv_describe);
        downloadButton = (Button) findViewById(R.id.btn_download);
        layoutMain.setVisibility(GONE);
        downloadButton.setOnClickListener(this);
    }

    private void setDownloadEnabled(boolean enabled) {
        if (enabled) {
            downloadButton.setEnabled(true);
            downloadButton.setClickable(true);
        } else {
            downloadButton.setEnabled(false);
            downloadButton.setClickable(false);
        }
    }

    private void bindAd() {
        if (flashBean == null || reportEvent == null) {
            notifyError();
            return;
        }
        // The impression is reported as soon as data exists, before the views are filled and
        // without waiting for the logo to load.
        reportEvent.reportImpression(flashBean);
        layoutMain.setVisibility(VISIBLE);
        // nullToEmpty keeps a missing title or description from reaching setText as null.
        nameView.setText(StringUtils.nullToEmpty(flashBean.title));
        descView.setText(StringUtils.nullToEmpty(flashBean.description));
        Glide.with(this).load(flashBean.logo)
                .into(icon);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvertEvent(AdvertEvent event) {
        // Events can arrive before any advert is loaded, while reportEvent is still null; those
        // events are dropped.
        if(event== null||reportEvent==null){
            return;
        }
        int type = event.getAdvertType();
        if(type!= 6){
            return;
        }
        // Only events of type 6, the type onSuccess assigns, mark their data as reported on this
        // view's report event.
        reportEvent.markReported(event.getData());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_download) {
            startDownload();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log("dbg","onDetachedFromWindow");
        // This pairs with the register call in initView, so the view stops receiving download
        // events once it is detached.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownEvent(DownInstallEvent event) {
        if(event==null){
            return;
        }
        int type = event.getAdvertType();
        if(type!=6){
            return;
        }
        // Each status either changes the label, changes the enabled state, or hides the card.
        // Statuses 5 and 7 hide the card and re-enable the button. Status 8 shows the event's
        // progress as a percentage, so 42 becomes "42%".
        int downStatus = event.getStatus();
        Logger.log("dbg", "onDownEvent:" + downStatus);
        if (downStatus == 3) {
            downloadButton.setText("正在下载");
            setDownloadEnabled(false);
        } else if (downStatus == 4) {
            downloadButton.setText("安装");
            setDownloadEnabled(true);
        } else if (downStatus == 5) {
            layoutMain.setVisibility(GONE);
            setDownloadEnabled(true);
        } else if (downStatus == 7) {
            layoutMain.setVisibility(GONE);
            setDownloadEnabled(true);
        } else if (downStatus == 8) {
            downloadButton.setText(event.getProgress() + "%");
        }
    }

    @Override
    public void onError(int code, int errorCode, String error) {
        notifyError();
    }

    @Override
    public void onSuccess(int code, String data) {
        // Only the first parsed advert is used. A null or empty list is treated as an error, just
        // like a failed request.
        List<FlashBean> list = FlashBean.parseJson(data);
        if (list == null || list.isEmpty()) {
            notifyError();
            return;
        }
        flashBean = list.get(0);
        flashBean.advertType = 6;
        reportEvent = new FlashReportEvent(6);
        bindAd();
    }

    /**
     * The listener is stored before the request so that an immediate failure callback can reach
     * it.
     */
    public void start(String advertId, String logicId, ErrorListener listener) {
        errorListener = listener;
        AdRequestManager.getInstance().requestFlashDefault(advertId, logicId, this);
    }

    public interface ErrorListener {
        void onError();
    }
}
