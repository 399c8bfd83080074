/*
 * Base of a feed adapter. setUp stores the network's app key, block id and platform name for
 * subclasses to use when preload runs. registerViewForInteraction binds a loaded ad to the host's
 * views, and release frees it. Subclasses get a main-thread Handler through postTask and a
 * visibility test through isVisibleToUser.
 */
package com.valretix.platform.feed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.core.bean.AdRequest;
import com.valretix.openapi.MGFeedAd;

import java.util.List;

/**
 * A feed adapter: loads feed ads for a request and binds each to the host's views. Status: 0 idle, 1 loading,
 * 2 loaded, 3 delivered, 4 failed.
 */
public abstract class BaseFeedAdAdapter {
    /**
     * Bound to the main looper, so tasks posted from any thread run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected String mThirdPartyAppKey;
    protected String mThirdPartyBlockId;
    protected String mSolicitedPlatformName;

    public abstract int getStatusCode();

    public abstract void preload(Context context, AdRequest request, FeedAdLoadListener listener);

    public abstract void registerViewForInteraction(ViewGroup root, ViewGroup container, List<View> clickViews,
                                                    List<View> creativeViews, Object baseAd,
                                                    MGFeedAd.FeedADInteractCallback callback);

    public abstract boolean isSDKIncluded();

    public abstract boolean isTimeout();

    public abstract void release(Object baseAd);

    public void setUp(String appKey, String blockId, String platformName) {
        mThirdPartyAppKey = appKey;
        mThirdPartyBlockId = blockId;
        mSolicitedPlatformName = platformName;
    }

    protected void postTask(Runnable task) {
        handler.post(task);
    }

    protected boolean isVisibleToUser(View view) {
        // True only when the view and all its ancestors are visible and some part of it is on
        // screen; getGlobalVisibleRect returns false when it is fully clipped. A null view counts
        // as not visible.
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }
}
