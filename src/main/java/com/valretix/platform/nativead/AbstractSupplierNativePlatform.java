package com.valretix.platform.nativead;

import android.app.Activity;

import com.valretix.ads.api.AdSlot;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;

import java.util.List;

/**
 * A native or template adapter of one supplier: loads its ads for a slot and tells the strategy by AdEvents (1 with
 * itself when its data is set). Status: 1 loading, 2 filled, 3 delivered, 4 failed.
 */
public abstract class AbstractSupplierNativePlatform<T> implements AdEventListener {
    private final SupplierBlockInfo supplier;
    private AdEventListener adEventListener;
    private int statusCode;
    private String ourBlockId;
    private List<T> data;

    protected AbstractSupplierNativePlatform(SupplierBlockInfo supplier) {
        this.supplier = supplier;
    }

    /** Starts a load; subclasses call this first. */
    public void loadAd(Activity activity, AdSlot adSlot) {
        // Clears the last load's status to 0; subclasses then set their own.
        statusCode = 0;
    }

    protected abstract String getPlatformSDKVersion();

    public abstract boolean isSDKIncluded();

    public boolean isSupported() {
        return true;
    }

    public String getThirdPartyAppKey() {
        return supplier.appKey;
    }

    public String getThirdPartyBlockId() {
        return supplier.blockId;
    }

    public AdEventListener getAdEventListener() {
        return adEventListener;
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setOurBlockId(String ourBlockId) {
        this.ourBlockId = ourBlockId;
    }

    public List<T> getNativeADData() {
        return data;
    }

    public void setNativeADData(List<T> data) {
        // The list is kept as passed, not copied, so later changes by the caller show up here.
        this.data = data;
    }

    /** The report of the supplier's events: native and template ads report as such. */
    protected abstract void report(ReportHelper.Builder builder);

    public void reportEvent(String eventType) {
        // A price level above 0 is appended to the key: key "k" with level 2 gives "k2". The block
        // id stays null until setOurBlockId is called.
        report(new ReportHelper.Builder().setEventType(eventType)
                .setDspId(supplier.key + (supplier.priceLevel > 0 ? supplier.priceLevel : ""))
                .setDspVersion(getPlatformSDKVersion()).setBlockId(ourBlockId));
    }

    /** Events of the loaded ads: their exposure start is reported. */
    @Override
    public void onEvent(AdEvent event) {
        // Only exposure start (type 3) is reported here; subclasses that override onEvent call
        // super to keep it.
        if (event.getType() == 3) {
            reportEvent("14");
        }
    }
}
