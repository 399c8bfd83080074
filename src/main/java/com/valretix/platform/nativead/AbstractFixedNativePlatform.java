/*
 * Base of a self-rendered native adapter. It routes its reports to ReportHelper.reportNative and
 * extends the parent's event handling: the parent reports "14" for type 3, and this class adds
 * "05" for type 4 and "06" for type 5.
 */
package com.valretix.platform.nativead;

import com.valretix.ads.api.NativeData;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;

/**
 * A self-rendered native adapter ("NativeV2"): its ads report their exposure (14), impression (05) and click (06).
 */
public abstract class AbstractFixedNativePlatform extends AbstractSupplierNativePlatform<NativeData> {
    protected AbstractFixedNativePlatform(SupplierBlockInfo supplier) {
        super(supplier);
    }

    @Override
    protected void report(ReportHelper.Builder builder) {
        ReportHelper.getInstance().reportNative(builder);
    }

    @Override
    public void onEvent(AdEvent event) {
        // The parent runs first, so the type 3 exposure report is kept.
        super.onEvent(event);
        if (event.getType() == 4) {
            reportEvent("05");
        } else if (event.getType() == 5) {
            reportEvent("06");
        }
    }
}
