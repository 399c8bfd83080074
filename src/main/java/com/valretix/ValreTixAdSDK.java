/*
 * init switches to the application context, stores it for ClientProperties and AdUnionCore, reads
 * the report address, then starts the network manager, the device id lookup, the supplier config
 * and the checker before marking the SDK ready. The getters read the static state init fills, so
 * before init they give false or null, and getIds gives the initial APPIDS.
 */
package com.valretix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.elvatix.adunion.core.AdUnionCore;
import com.elvatix.library.network.NetworkManager;
import com.valretix.adutil.safe.DevicesSafeHelper;
import com.valretix.adutil.safe.base.APPIDS;
import com.valretix.adutil.safe.base.AppIdsUpdater;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.check.CheckerRunner;
import com.valretix.core.config.SupplierConfig;

/**
 * The mediation SDK's entry: the host inits it once, then makes its ads with an
 * {@link com.valretix.openapi.base.AdProxyFactory}. The report address is the manifest's meta-data
 * {@value #REPORT_URL_KEY}.
 */
public class ValreTixAdSDK {
    public static final String REPORT_URL_KEY = "com.valretix.REPORT_URL";
    private static final String TAG = "ValretixAds_SDK";
    /**
     * volatile so that threads other than the one running init see the flag once it is set.
     */
    private static volatile boolean ready;
    /**
     * Replaced from the id callback, which may run on another thread, hence volatile.
     */
    private static volatile APPIDS ids = new APPIDS();
    private static String appId;
    private static String reportUrl;

    /** How a splash ended. */
    public enum FinishState {
        COMPLETE,
        FAIL
    }

    public static void init(Context context, String appId) throws Exception {
        // The application context is stored rather than the caller's, so the statics don't keep an
        // Activity alive.
        Context app = context.getApplicationContext();
        ClientProperties.sApplicationContext = app;
        AdUnionCore.setContext(app);
        ValreTixAdSDK.appId = appId;
        // A NameNotFoundException propagates through throws Exception and leaves ready false,
        // although appId has already been set.
        Bundle settings = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData;
        // metaData is null when the manifest has no meta-data at all; a missing key also yields
        // null.
        reportUrl = settings == null ? null : settings.getString(REPORT_URL_KEY);
        NetworkManager.getInstance().init(app);
        // The ids arrive through the callback, possibly after init returns, so ready can be true
        // while getIds still gives the initial object.
        DevicesSafeHelper.getInstance().getIds(app, new AppIdsUpdater() {
            @Override
            public void onCatch(APPIDS found) {
                ids = found;
                LogUtil.d(TAG, "OAID: " + found.getOAID());
            }
        });
        SupplierConfig.load(app);
        CheckerRunner.run(app);
        // Set last, so isSdkReady is true only when every step above returned without throwing.
        ready = true;
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getReportUrl() {
        return reportUrl;
    }

    /** The device's ids, all null until they are known. */
    public static APPIDS getIds() {
        return ids;
    }
}
