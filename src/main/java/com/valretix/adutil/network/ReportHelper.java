/*
 * Builds one GET URL per tracking event and sends it through the shared NetworkManager. The URL
 * combines the SDK's report address, the ad type chosen by the calling method, the builder's
 * fields, the app id, the device's OAID and the current time. Each public method only fixes the ad
 * type string before delegating to report. Delivery is fire-and-forget: the response or error is
 * only logged.
 */
package com.valretix.adutil.network;

import android.net.Uri;

import com.android.volley.VolleyError;
import com.elvatix.library.network.NetworkManager;
import com.elvatix.library.network.ResponseHandler;
import com.valretix.ValreTixAdSDK;
import com.valretix.common.utils.LogUtil;

/**
 * Sends the mediation's tracking events (03 request, 04 filled, 14 show called, 05 displayed, 06 click, 07 close,
 * 08 reward, 16 skip) to the report address, one GET each.
 */
public class ReportHelper {
    private static final String TAG = "ValretixAds_Report";
    private static final ReportHelper INSTANCE = new ReportHelper();

    public static ReportHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Tags the event with adType=splash; the siblings below differ only in that string.
     */
    public void reportSplash(Builder builder) {
        report("splash", builder);
    }

    public void reportInterstitial(Builder builder) {
        report("interstitial", builder);
    }

    public void reportVideo(Builder builder) {
        report("video", builder);
    }

    public void reportBanner(Builder builder) {
        report("banner", builder);
    }

    public void reportNative(Builder builder) {
        report("native", builder);
    }

    public void reportExpress(Builder builder) {
        report("express", builder);
    }

    public void reportFeedAd(Builder builder) {
        report("feed", builder);
    }

    private void report(String adType, Builder builder) {
        // Every value passes through String.valueOf, so a builder field never set is sent as the
        // text "null" rather than omitted; appendQueryParameter URL-encodes each value.
        String url = Uri.parse(ValreTixAdSDK.getReportUrl()).buildUpon()
                .appendQueryParameter("adType", adType)
                .appendQueryParameter("eventType", String.valueOf(builder.eventType))
                .appendQueryParameter("dspId", String.valueOf(builder.dspId))
                .appendQueryParameter("dspVersion", String.valueOf(builder.dspVersion))
                .appendQueryParameter("blockId", String.valueOf(builder.blockId))
                .appendQueryParameter("appId", String.valueOf(ValreTixAdSDK.getAppId()))
                .appendQueryParameter("oaid", String.valueOf(ValreTixAdSDK.getIds().getOAID()))
                .appendQueryParameter("ts", String.valueOf(System.currentTimeMillis())).build().toString();
        // The request runs asynchronously; neither outcome changes state or retries, so a failed
        // event is lost.
        NetworkManager.getInstance().request(url, new ResponseHandler<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtil.d(TAG, "reported " + builder.eventType + " of " + builder.blockId);
            }

            @Override
            public void onError(VolleyError volleyError) {
                LogUtil.w(TAG, "report failed: " + volleyError);
            }
        });
    }

    /**
     * Collects the per-event fields; event type takes the two-digit codes listed on the class,
     * e.g. "05" for displayed.
     */
    public static class Builder {
        private String eventType;
        private String dspId;
        private String dspVersion;
        private String blockId;

        public Builder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setDspId(String dspId) {
            this.dspId = dspId;
            return this;
        }

        public Builder setDspVersion(String dspVersion) {
            this.dspVersion = dspVersion;
            return this;
        }

        public Builder setBlockId(String blockId) {
            this.blockId = blockId;
            return this;
        }
    }
}
