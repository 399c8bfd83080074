/*
 * Shows a cached native ad as a dialog. It reads the bean cached under our block id, wraps it with
 * its icon and image bitmaps, and builds a vertical layout of image, title, text and a Close
 * button. Clicks on the layout go to the platform and then to the listener as onAdClick. Any
 * dismissal unbinds the view and reports onAdClose. The platform is told of the show only after
 * dialog.show, with the same wrapped bean and layout.
 */
package com.valretix.core.strategy;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretix.adutil.NativeCacheManager;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.adx.download.NativeDownloadManager;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.nativead.BaseNativePlatform;

/**
 * Renders a cached native ad as an interstitial: a dialog with its image, title and text and a close button.
 */
final class NativeInterstitial {
    private NativeInterstitial() {
    }

    static void show(Activity activity, final BaseNativePlatform platform, final String ourBlockId,
                     final InterstitialAdEventListener listener) {
        NativeAdBean bean = NativeCacheManager.getInstance().getNativeBean(ourBlockId);
        // Both bitmaps are fetched through NativeDownloadManager with this activity. The same pro
        // object is used by click, show and unbind, so each works on the same wrapped ad.
        final NativeAdBeanPro pro = new NativeAdBeanPro(bean, NativeDownloadManager.bitmap(activity, bean.iconUrl),
                NativeDownloadManager.bitmap(activity, bean.imageUrl));
        final LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(activity);
        image.setImageBitmap(pro.image);
        content.addView(image);
        TextView title = new TextView(activity);
        title.setText(bean.title);
        content.addView(title);
        TextView desc = new TextView(activity);
        desc.setText(bean.desc);
        content.addView(desc);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                platform.click(v, pro);
                listener.onAdClick(ourBlockId);
            }
        });
        final Dialog dialog = new Dialog(activity);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing sets off the dismiss listener below, which does the unbind and the
                // close report.
                dialog.dismiss();
            }
        });
        content.addView(close);
        dialog.setContentView(content);
        // Runs on any dismissal, including a back press, so the close is reported whichever way
        // the dialog ends.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                platform.unbindView(content, pro);
                listener.onAdClose(ourBlockId);
            }
        });
        dialog.show();
        platform.show(activity, pro, content);
    }
}
