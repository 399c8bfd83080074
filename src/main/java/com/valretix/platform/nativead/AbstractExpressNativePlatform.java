package com.valretix.platform.nativead;

import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.core.config.SupplierBlockInfo;

/**
 * A template adapter ("Template"): its ads render themselves and report their own impressions and clicks.
 */
public abstract class AbstractExpressNativePlatform<T extends ExpressNativeAdData> extends AbstractSupplierNativePlatform<T> {
    protected AbstractExpressNativePlatform(SupplierBlockInfo supplier) {
        super(supplier);
    }

    @Override
    protected void report(ReportHelper.Builder builder) {
        // Sends the shared reportEvent codes, such as exposure 14, to the express report instead
        // of the native one.
        ReportHelper.getInstance().reportExpress(builder);
    }
}
