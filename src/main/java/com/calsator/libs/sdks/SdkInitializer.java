package com.calsator.libs.sdks;

import android.app.Application;

import com.calsator.libs.data.ConfigLoader;
import com.calsator.libs.request.AdRequestManager;

/**
 * Loads the stored config at startup and records whether it could be applied.
 */
public class SdkInitializer {

    /**
     * 是否初始化
     */
    public static boolean initialized;

    /**
     * 初始化
     */
    public static void init(Application application, String appId) {
        String config = ConfigLoader.readConfig(ConfigLoader.CONFIG_FILE);
        SdkInitBean bean = SdkInitBean.parse(config);
        // The local config is applied before the network request, so a stored config takes effect
        // without waiting for it.
        applyConfig(application, bean);
        AdRequestManager.getInstance().requestSdkConfig(appId);
    }

    /**
     * A null bean clears the initialized flag and leaves the held config unchanged.
     */
    public static void applyConfig(Application application, SdkInitBean bean) {
        if (bean == null) {
            initialized = false;
            return;
        }

        SdkConfigHolder.getInstance().setConfig(bean);

        //  更新为已初始化
        initialized = true;
    }
}
