/*
 * Loads feed ads by walking the block's "Feed" networks in config order. It preloads through the
 * first adapter that exists, has its SDK and has a live activity, and moves on when that adapter
 * reports an error. The activity set by init is shared by every load, so init has to come before
 * loadAd.
 */
package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.core.bean.AdRequest;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.config.SupplierConfig;
import com.valretix.platform.feed.BaseFeedAdAdapter;
import com.valretix.plugins.factory.ChannelFactory;

import java.lang.ref.WeakReference;
import java.util.List;

/** Loads feed ads ("Feed") of one of our blocks, trying its networks in order. */
public class FeedAdStrategy {
    private static final FeedAdStrategy INSTANCE = new FeedAdStrategy();
    /**
     * Weak, so the singleton does not hold an activity alive; it is empty until init is called.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static FeedAdStrategy getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void loadAd(FeedAdParams params, FeedAdLoadListener listener) {
        // Starts at index 0 with a config error, which is reported only if no network ever gets
        // tried.
        load(params, listener, SupplierConfig.get(params.getBlockId(), "Feed"), 0,
                ValretixAdsError.CONFIG_ERROR.ordinal(), "no network for " + params.getBlockId());
    }

    private void load(final FeedAdParams params, final FeedAdLoadListener listener,
                      final List<SupplierBlockInfo> suppliers, int index, int code, String msg) {
        for (int i = index; i < suppliers.size(); i++) {
            SupplierBlockInfo supplier = suppliers.get(i);
            BaseFeedAdAdapter adapter = ChannelFactory.create(supplier, BaseFeedAdAdapter.class);
            // Once the activity is gone, every supplier is skipped and the loop ends with the
            // error it carried in.
            if (adapter != null && adapter.isSDKIncluded() && activity.get() != null) {
                final int next = i + 1;
                adapter.setUp(supplier.appKey, supplier.blockId, supplier.key);
                adapter.preload(activity.get(), new AdRequest(params.getBlockId(), params), new FeedAdLoadListener() {
                    @Override
                    public void onAdError(int errorCode, String errorMsg) {
                        // Resumes after the failed network and carries its code and message, so
                        // the host hears the last real failure if no network is left.
                        load(params, listener, suppliers, next, errorCode, errorMsg);
                    }

                    @Override
                    public void onAdLoaded(List<MGFeedData> ads) {
                        listener.onAdLoaded(ads);
                    }
                });
                // Leaves the loop here; the adapter's callback continues the search.
                return;
            }
        }
        listener.onAdError(code, msg);
    }
}
