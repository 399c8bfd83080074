/*
 * Shows an advert prompt as an activity laid out like a dialog, centered and stretched to the full
 * screen width, with the advert passed in the launching intent under EXTRA_BEAN. One button just
 * closes it; the other hands the advert to the shared DownloadManager and then closes.
 */
package com.calsator.libs.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.calsator.libs.R;
import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.download.DownloadManager;
import com.calsator.libs.util.ScreenUtils;

public class DialogActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_BEAN = "bean";
    private AdvertModel advert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qys_dialog_plugin);
        // The advert is read once here, and the download button later passes on whatever this
        // returns.
        advert = (AdvertModel) getIntent().getSerializableExtra(EXTRA_BEAN);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getWidthPx();
        getWindow().setAttributes(params);
        bindClickListeners();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ad_btn1_tv) {
            finish();
        } else if (viewId == R.id.ad_btn2_tv) {
            DownloadManager.getInstance().download(advert);
            finish();
        }
    }

    private void bindClickListeners() {
        findViewById(R.id.ad_btn1_tv).setOnClickListener(this);
        findViewById(R.id.ad_btn2_tv).setOnClickListener(this);
    }
}
