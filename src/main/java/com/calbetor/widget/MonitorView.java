package com.calbetor.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import ad.feed.FeedAd;
import com.uniplay.adsdk.entity.AdEntity;
import com.uniplay.adsdk.net.HttpUtil;
import com.uniplay.adsdk.utils.Utils;

/**
 * The view a feed ad is put in: its impression is reported once it is first seen, and a tap opens the ad.
 */
public class MonitorView extends FrameLayout {
    private AdEntity mAdEntity;
    private FeedAd feedAd;
    private boolean impressed;

    public MonitorView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdEntity != null) {
                    click(getContext(), mAdEntity);
                }
            }
        });
    }

    public void setmAdEntity(AdEntity adEntity) {
        this.mAdEntity = adEntity;
    }

    public void setJMobFeedAd(FeedAd feedAd) {
        this.feedAd = feedAd;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted to run after the attach completes, once the view and its parents are in place.
        post(new Runnable() {
            @Override
            public void run() {
                impress();
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Also checked when the window's visibility changes, such as on coming back to the screen.
        impress();
    }

    /** Reports the impression the first time the ad shows. */
    private void impress() {
        if (isShown() && mAdEntity != null && !impressed) {
            impressed = true;
            HttpUtil.report(mAdEntity.imp);
        }
    }

    /** A click on an ad: reported, then its deep link opens when an app takes it, else its landing page. */
    public static void click(Context context, AdEntity ad) {
        // The click is always reported first, even when nothing can be opened.
        HttpUtil.report(ad.clk);
        Intent deepLink = TextUtils.isEmpty(ad.dplink) ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(ad.dplink));
        // The deep link only if some app resolves it, else the landing page; with neither, nothing
        // opens.
        Intent open = deepLink != null && Utils.deviceCanHandleIntent(context, deepLink) ? deepLink
                : TextUtils.isEmpty(ad.lpg) ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(ad.lpg));
        if (open != null) {
            // NEW_TASK lets a non-activity context, such as the application, start it.
            context.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
