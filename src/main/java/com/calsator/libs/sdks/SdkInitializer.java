package com.calsator.libs.sdks;

import android.app.Application;

import com.calsator.libs.AppContextHolder;
import com.calsator.libs.storage.ConfigLoader;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.request.IpRequest;
import com.calsator.libs.util.ScreenUtils;

/**
 * Starts the SDK: holds the app, measures the screen, loads the stored config and records whether it could be
 * applied, then asks the server for the config and the public IP.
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
        AppContextHolder.setAppContext(application);
        ScreenUtils.init(application);
        String config = ConfigLoader.readConfig(ConfigLoader.CONFIG_FILE);
        SdkInitBean bean = SdkInitBean.parse(config);
        // The local config is applied before the network request, so a stored config takes effect
        // without waiting for it.
        applyConfig(application, bean);
        AdRequestManager.getInstance().requestSdkConfig(appId);
        IpRequest.getInstance().requestIp();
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
