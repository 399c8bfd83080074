/*
 * Base of a banner adapter. setUp stores the supplier config, load params and life-cycle listener,
 * and hands the supplier fields to BasePlatform.init. setUp must run before the getters, which
 * read supplier and throw NullPointerException while it is unset. Subclasses load and show,
 * recording each step with refreshLifeCycle, which saves the code as the status and forwards it to
 * the listener. reportEvent sends banner events to ReportHelper.
 */
package com.valretix.platform.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.ads.api.AdSlot;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.platform.core.BasePlatform;

/**
 * A banner adapter: loads, then shows in the host's container. Its life cycle: 10 load started, 11 loaded (the only
 * state that may show), 12 load failed, 13 displayed, 14 show failed, 16 closed.
 */
public abstract class BaseBannerPlatform extends BasePlatform {
    private SupplierBlockInfo supplier;
    private AdSlot loadParams;
    private LifeCycleListener lifeCycleListener;
    /**
     * Holds the last code passed to refreshLifeCycle; it is 0 before any call.
     */
    private int status;

    /** Told of each life-cycle step and click. */
    public interface LifeCycleListener {
        void onLifeCycle(BaseBannerPlatform platform, int code, String msg);

        void onClick(BaseBannerPlatform platform);
    }

    public abstract void load(Activity activity);

    public abstract void show(ViewGroup container, Activity activity);

    public abstract String getDspName();

    public abstract String getDspVersion();

    public void onDestroy() {
    }

    /** Refresh interval in seconds. */
    protected int getRealInterval() {
        // Divides by 1000 with truncation, so 30000 gives 30 and 1500 gives 1.
        return (int) (getExtraParams().getInterval() / 1000);
    }

    public void setUp(SupplierBlockInfo supplier, AdSlot loadParams, LifeCycleListener listener) {
        this.supplier = supplier;
        this.loadParams = loadParams;
        this.lifeCycleListener = listener;
        // priceLevel is passed as dspIndex, so it becomes platformPriceLevel, which reportEvent
        // uses.
        init(supplier.appKey, supplier.blockId, supplier.extra, supplier.priceLevel);
    }

    public String getThirdAppKey() {
        return supplier.appKey;
    }

    public String getThirdBlockId() {
        return supplier.blockId;
    }

    public AdSlot getLoadParams() {
        return loadParams;
    }

    public SupplierBlockInfo getExtraParams() {
        return supplier;
    }

    public boolean isShowCloseButton() {
        return supplier.showCloseButton;
    }

    public int getStatus() {
        return status;
    }

    public void refreshLifeCycle(int code) {
        refreshLifeCycle(code, null);
    }

    public void refreshLifeCycle(int code, String msg) {
        // The status is stored before the listener is told, so a listener that calls getStatus
        // sees the new code.
        status = code;
        if (lifeCycleListener != null) {
            lifeCycleListener.onLifeCycle(this, code, msg);
        }
    }

    public void reportClick() {
        if (lifeCycleListener != null) {
            lifeCycleListener.onClick(this);
        }
    }

    public void reportEvent(String eventType) {
        // The DSP id is the name with the price level appended when the level is positive. Name X
        // with level 2 gives "X2"; with level 0 it stays "X".
        ReportHelper.getInstance().reportBanner(new ReportHelper.Builder().setEventType(eventType)
                .setDspId(getDspName() + (platformPriceLevel > 0 ? platformPriceLevel : ""))
                .setDspVersion(getDspVersion()).setBlockId(supplier.ourBlockId));
    }
}
