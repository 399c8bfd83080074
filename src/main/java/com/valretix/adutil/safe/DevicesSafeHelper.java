/*
 * Picks the first device-ID SDK whose asset files and classes are present in the app, and uses a
 * matching helper to fetch OAID, VAID and AAID, reporting through an AppIdsUpdater. isSupport
 * scans miitInfo in list order and records the match in supporterInfo. getIds calls isSupport
 * first and then maps that record to a helper through getHelper. When nothing matches, the updater
 * receives an APPIDS whose three IDs are all null.
 */
package com.valretix.adutil.safe;

import android.content.Context;

import com.valretix.ads.checker.checker.PackageChecker;
import com.valretix.adutil.safe.base.APPIDS;
import com.valretix.adutil.safe.base.AppIdsUpdater;
import com.valretix.adutil.safe.base.BaseInfo;
import com.valretix.adutil.safe.base.BaseMiiHelper;
import com.valretix.adutil.safe.info.MiitInfo13;
import com.valretix.adutil.safe.miit.MiitHelper13;
import com.valretix.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * @Description: 安全SDK策略
 */
public class DevicesSafeHelper {

    // define log tag
    private final static String TAG = "ValretixAds_DevicesSafeHelper";
    // 二开点：如有独立安全SDK接入，需将下面列表的代码添加进来
    // miit安全SDK集合
    private List<BaseInfo> miitInfo = new ArrayList<>();

    /**
     * Written by isSupport when an entry matches and read by getIds right after. It is not cleared
     * when no entry matches.
     */
    private BaseInfo supporterInfo = null;

    private DevicesSafeHelper() {
        miitInfo.add(new MiitInfo13());
    }

    public static DevicesSafeHelper getInstance() {
        return DevicesSafeHelper.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final DevicesSafeHelper INSTANCE = new DevicesSafeHelper();
    }

    /**
     * An entry matches only if every listed asset exists and, when a class list is given, every
     * class loads; the first missing one returns false. For MiitInfo13 this means
     * supplierconfig.json plus each listed class name.
     */
    private boolean isMiitSupport(BaseInfo miitInfo, Context context) {
        for (String asset : miitInfo.getAssert()) {
            if (!PackageChecker.isAssetsFileExist(context, asset)) {
                return false;
            }
        }
        if (miitInfo.getClassName() != null) {
            for (String clz : miitInfo.getClassName()) {
                try {
                    Class.forName(clz);
                } catch (ClassNotFoundException e) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Maps the record type to its helper. Types with no branch here yield null.
     */
    protected BaseMiiHelper getHelper(BaseInfo info) {
        // 二开点：如有独立安全SDK接入，需将下面列表的if判断添加进来，创建helper
        if (info instanceof MiitInfo13) {
            return new MiitHelper13();
        }
        return null;
    }

    /**
     * The updater is set before init and getDeviceIds so the helper already has a listener when
     * the SDK calls back. If an entry matches but no helper exists, only a log line is written and
     * the updater is not called.
     */
    public void getIds(Context context, AppIdsUpdater appIdsUpdater) throws Exception {
        BaseMiiHelper helper;
        if (isSupport(context)) {
            LogUtil.d(TAG, "support");
            if (supporterInfo != null) {
                helper = getHelper(supporterInfo);
                if (helper != null) {
                    helper.setAppIdsUpdate(appIdsUpdater);
                    helper.init(context);
                    helper.getDeviceIds(context);
                    return;
                }
            }
            LogUtil.d(TAG, "support, but supporter is null ??!!");
        } else {
            LogUtil.d(TAG, "not support");
            appIdsUpdater.onCatch(new APPIDS());
        }
    }

    /**
     * List order decides which SDK wins when several are present.
     */
    public boolean isSupport(Context context) {
        for (BaseInfo item : miitInfo) {
            if (isMiitSupport(item, context)) {
                supporterInfo = item;
                return true;
            }
        }
        return false;
    }

}
