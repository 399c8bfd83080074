/*
 * Sends tracking URLs for ad lifecycle events. Each event code is mapped to one list of URLs taken
 * from the ad's JSON, and a request is fired to each URL in that list. Every request goes out on
 * the shared request queue and is not retried; its outcome is only logged. The video-end event is
 * the exception: its first URL is extended with playback fields and an MD5 sign. The
 * download-start event also stores the installation trackers under the package name, so they can
 * be reported later. The class is Serializable so the trackers can travel with the ad.
 */
package cn.m4399.ad.model.track;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.m4399.ad.core.AdSdk;
import cn.m4399.support.AppHolder;
import cn.m4399.support.Logger;
import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;
import cn.m4399.support.net.NetRequest;
import cn.m4399.support.net.NetResponse;
import cn.m4399.support.serialize.SerializableJSONArray;

import cn.m4399.support.network.RequestQueueProvider;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdEventTracker implements AdEventListener2, Serializable {
    /**
     * Each array holds the URLs under one key of the ad JSON and may be null; multicast and the
     * other readers check for null before use.
     */
    private final SerializableJSONArray mShowTrackers;
    private final SerializableJSONArray mClickTrackers;
    private final SerializableJSONArray mVideoStartTrackers;
    private final SerializableJSONArray mVideoEndTrackers;
    private final SerializableJSONArray mDownloadStartTrackers;
    private final SerializableJSONArray mDownloadEndTrackers;
    private final SerializableJSONArray mInstallationTrackers;

    /**
     * Reads the seven arrays once; the fields are final, so the URL lists never change after
     * construction.
     */
    public AdEventTracker(JSONObject jsonObject) {
        this.mShowTrackers = SerializableJSONArray.fromJSONObject(jsonObject, "show");
        this.mClickTrackers = SerializableJSONArray.fromJSONObject(jsonObject, "click");
        this.mVideoStartTrackers = SerializableJSONArray.fromJSONObject(jsonObject, "videoStart");
        this.mVideoEndTrackers = SerializableJSONArray.fromJSONObject(jsonObject, "videoEnd");
        this.mDownloadStartTrackers = SerializableJSONArray.fromJSONObject(jsonObject, "downloadStart");
        this.mDownloadEndTrackers = SerializableJSONArray.fromJSONObject(jsonObject, "downloadEnd");
        this.mInstallationTrackers = SerializableJSONArray.fromJSONObject(jsonObject, "install");
    }

    /**
     * Does nothing for a null or empty URL. Each run of whitespace becomes a single "%20", so "a
     * b\tc" is sent as "a%20b%20c". The callback only logs the result; failures are not surfaced
     * to the caller.
     */
    private static void sendTrackingUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        (new NetRequest<>(url.replaceAll("\\s+", "%20"),
                NetResponse.class, new ResultCallback<NetResponse>() {
            @Override
            public void onResult(Result<NetResponse> result) {
                Logger.debug("%s, %s, notify success?: %s", url, result, result.isSuccess());
            }
        })).execute(RequestQueueProvider.getQueue());
    }

    /**
     * Builds a signed video-end report from the first video-end URL plus the playback values in
     * the bundle, then sends it like any other tracker.
     */
    private void sendVideoEndReport(String url, Bundle bundle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The sign source concatenates, with no separators, six query values of the URL, then
        // playTime, duration, the SDK's video-end callback URL and a constant suffix. The order
        // must match on the receiving side. For example, playTime "12" and duration "30"
        // contribute "1230".
        StringBuilder sb = new StringBuilder();
        Uri uri = Uri.parse(url);
        sb.append(getQueryParam(uri, "versionv"));
        sb.append(getQueryParam(uri, "planid"));
        sb.append(getQueryParam(uri, "datatraceid"));
        sb.append(getQueryParam(uri, "udid"));
        sb.append(getQueryParam(uri, "vid"));
        sb.append(getQueryParam(uri, "gid"));
        String playTime = getBundleString(bundle, "playTime");
        sb.append(playTime);
        String duration = getBundleString(bundle, "duration");
        sb.append(duration);
        String callbackUrl = AdSdk.getInstance().getVideoEndCallback();
        sb.append(callbackUrl);
        sb.append("YOUR_SIGN_SALT");
        String sub = sb.toString();
        // The extra fields are appended with "&", so the tracker URL is expected to carry a query
        // string already.
        sb = new StringBuilder(url);
        sb.append("&playTime=");
        sb.append(playTime);
        sb.append("&duration=");
        sb.append(duration);
        sb.append("&callbackUrl=");
        // The sign was computed over the raw callback URL above; only the copy placed in the query
        // is URL-encoded. If UTF-8 is unsupported, the raw value is appended.
        try {
            callbackUrl = URLEncoder.encode(callbackUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append(callbackUrl);
        sb.append("&sign=");
        sb.append(md5(sub));
        sb.append("&startTime=");
        sb.append(getBundleString(bundle, "startTime"));
        sb.append("&endTime=");
        sb.append(getBundleString(bundle, "endTime"));
        sendTrackingUrl(sb.toString());
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes: 32 characters for the 16-byte digest. It
     * returns null for null or empty input, or when MD5 or UTF-8 is unavailable.
     */
    private String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes("UTF-8"));
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // Java bytes are signed, so adding 256 maps -1 to 255 ("ff"). Values below 16 get a
            // leading zero, so 10 becomes "0a" and each byte stays two digits.
            int intValue = hash[i];
            if (intValue < 0) {
                intValue += 256;
            }
            if (intValue < 16) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(intValue));
        }
        return hexString.toString();
    }

    /**
     * Only index 0 gets the signed report; any further video-end URLs are sent unchanged.
     */
    private void notifyVideoEnd(Bundle bundle) {
        if (mVideoEndTrackers != null) {
            for (int i = 0; i < mVideoEndTrackers.length(); ++i) {
                final String url = mVideoEndTrackers.optString(i);
                if (i == 0) {
                    sendVideoEndReport(url, bundle);
                } else {
                    sendTrackingUrl(url);
                }
            }
        }
    }

    /**
     * Missing values become "", so they add nothing to the sign source instead of the text "null".
     */
    private String getQueryParam(Uri uri, String key) {
        String value = uri.getQueryParameter(key);
        return value == null ? "" : value;
    }

    /**
     * Same null-to-empty rule for bundle values, which also keeps "null" out of the appended
     * query.
     */
    private String getBundleString(Bundle bundle, String key) {
        String value = bundle.getString(key);
        return value == null ? "" : value;
    }

    /**
     * Sends every entry of the array. A missing array sends nothing, and entries that read as
     * empty are skipped by sendTrackingUrl.
     */
    static void multicast(JSONArray trackers) {
        if (trackers == null) {
            return;
        }

        for (int i = 0; i < trackers.length(); ++i) {
            sendTrackingUrl(trackers.optString(i));
        }
    }

    /**
     * Dispatches on the event code. Any code without a case is only logged as a warning.
     */
    @Override
    public void onAdEvent(int event, Bundle bundle) {
        Logger.debug("=======+++++++++ ****** =================: %s", event);
        switch (event) {
            case 1:
                multicast(mShowTrackers);
                break;
            case 2:
                multicast(mClickTrackers);
                break;
            case 3:
                multicast(mDownloadStartTrackers);
                // Download start first reports its own trackers. It then stores the installation
                // trackers, if present, under the package name taken from the bundle.
                if (mInstallationTrackers != null) {
                    // Cache the trackers of installation of app while starting downloading.
                    mInstallationTrackers.save(AppHolder._getApp(), "m4399_admob_",
                            bundle.getString("KEY_BUNDLE_PACKAGE_NAME"));
                }
                break;
            case 4:
                multicast(mDownloadEndTrackers);
                break;
            // Sends the installation trackers held by this instance.
            case 8:
                multicast(mInstallationTrackers);
                break;
            case 20:
                multicast(mVideoStartTrackers);
                break;
            case 21:
                notifyVideoEnd(bundle);
                break;
            default:
                Logger.warn("Unsupported ad event type: %s, %s", event, bundle);
                break;
        }
    }

}
