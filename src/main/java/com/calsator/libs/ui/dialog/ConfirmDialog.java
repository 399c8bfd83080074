/*
 * Shows a two-button dialog with a title; either button dismisses it and then tells an optional
 * listener which side was pressed. Callers build it through a getInstance factory, which stores
 * the listener and an optional title. The views are looked up only in onCreate, so the title must
 * be set before the dialog is first created.
 */
package com.calsator.libs.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calsator.libs.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private ConfirmListener listener;
    private String title;
    private TextView titleView, leftButton, rightButton;

    public ConfirmDialog(Context context) {
        super(context, R.style.qys_transparent_style_dialog);
    }

    public static ConfirmDialog getInstance(Context context, ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.listener = listener;
        return dialog;
    }

    public static ConfirmDialog getInstance(Context context, String title, ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.listener = listener;
        dialog.title = title;
        return dialog;
    }

    /**
     * Dismisses before calling back, so a listener that opens another dialog or finishes the host
     * does so after this one is already gone.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bn_left) {
            dismiss();
            if (listener != null) {
                listener.onLeft();
            }
        } else if (v.getId() == R.id.bn_right) {
            dismiss();
            if (listener != null) {
                listener.onRight();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qys_dialog_advert_normal);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        leftButton = (TextView) findViewById(R.id.bn_left);
        rightButton = (TextView) findViewById(R.id.bn_right);
        // A null or empty title falls back to the default string resource instead of showing a
        // blank title.
        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.qys_dialog_video);
        } else {
            titleView.setText(title);
        }
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public interface ConfirmListener {
        void onLeft();

        void onRight();
    }
}
