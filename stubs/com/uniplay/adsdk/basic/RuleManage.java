/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): its request rules. A slot may be asked at most
 * {@value #HOURLY_LIMIT} times an hour; an app id is needed; an ad needs something to show. */
package com.uniplay.adsdk.basic;

import android.content.Context;
import android.text.TextUtils;

import com.uniplay.adsdk.entity.AdEntity;
import com.uniplay.adsdk.net.ErrorCode;
import com.uniplay.adsdk.report.RuleCheckCallBack;
import com.uniplay.adsdk.utils.HourlyCounter;

public class RuleManage {
    public static final int HOURLY_LIMIT = 100;
    private static final RuleManage INSTANCE = new RuleManage();

    public static RuleManage getInstance() {
        return INSTANCE;
    }

    public boolean isSend(Context context, String slot, String appId) {
        return HourlyCounter.count(context, slot + "_" + appId) <= HOURLY_LIMIT;
    }

    /** Why requests are refused, or "" when they are allowed. */
    public String configRight(Context context, String appId) {
        return TextUtils.isEmpty(appId) ? ErrorCode.APPID_ERRO.getMessage() : "";
    }

    public void Checking(Context context, AdEntity ad, RuleCheckCallBack callBack) {
        if (TextUtils.isEmpty(ad.img) && TextUtils.isEmpty(ad.vurl) && TextUtils.isEmpty(ad.title)) {
            callBack.intercept(ErrorCode.FOUND_AD_ERR);
        } else {
            callBack.adopt();
        }
    }
}
