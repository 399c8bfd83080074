package com.calsator.libs.download;

import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.http.HttpCallback;
import com.calsator.libs.http.HttpClient;
import com.calsator.libs.http.HttpRequest;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A download ad whose link is not the APK itself must be resolved first: its link answers with the APK's address,
 * the app's name and its package ({"dstlink", "appName", "pkgName"}), which go into a copy of the ad.
 */
public class AdAssetLoader {

    /**
     * Runs on the main thread when reached through loadAssets.
     */
    public interface DownloadCallback {
        /** The APK's address, the app's name and its package. */
        void onSuccess(String downUrl, String appName, String appPackageName);

        void onFail();
    }

    /** Whether a click on the ad downloads an app. */
    public static boolean isDownloadAd(FlashBean bean) {
        // Only uiType 1 counts as a download ad.
        return bean.getUiType() == 1;
    }

    public static boolean needsAssetLoad(FlashBean bean) {
        // The ".apk" test is case-sensitive, so a link ending in ".APK" is still resolved first.
        return isDownloadAd(bean) && bean.downUrl != null && !bean.downUrl.isEmpty() && !bean.downUrl.endsWith(".apk");
    }

    public static boolean needsDownload(FlashBean bean) {
        // Same test as needsAssetLoad.
        return needsAssetLoad(bean);
    }

    /** Resolves the ad's link; the callback runs on the main thread. */
    public static void loadAssets(FlashBean bean, final DownloadCallback callback) {
        HttpRequest request = new HttpRequest();
        request.url = bean.downUrl;
        HttpClient.getInstance().execute(request, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    // dstlink is required: getString throws when it is absent. appName and pkgName
                    // fall back to "" through optString.
                    callback.onSuccess(json.getString("dstlink"), json.optString("appName"), json.optString("pkgName"));
                } catch (Exception e) {
                    // Any exception lands here, including one thrown from callback.onSuccess.
                    callback.onFail();
                }
            }

            @Override
            public void onError(String msg) {
                // A non-2xx reply or an I/O error also ends here.
                callback.onFail();
            }
        });
    }

    public static void download(FlashBean bean, DownloadCallback callback) {
        // Same as loadAssets.
        loadAssets(bean, callback);
    }

    /** A copy of the ad with the resolved download. */
    public static FlashBean mergeAssets(FlashBean bean, String downUrl, String appName, String appPackageName) {
        // The ad passed in is left unchanged; only the copy carries the resolved download.
        FlashBean copy = copy(bean);
        copy.downUrl = downUrl;
        copy.appName = appName;
        copy.appPackageName = appPackageName;
        return copy;
    }

    public static FlashBean withLocalFiles(FlashBean bean, String downUrl, String appName, String appPackageName) {
        // Same as mergeAssets.
        return mergeAssets(bean, downUrl, appName, appPackageName);
    }

    public static FlashBean applyAssets(FlashBean bean, String downUrl, String appName, String appPackageName) {
        // Same as mergeAssets.
        return mergeAssets(bean, downUrl, appName, appPackageName);
    }

    /**
     * A deep copy made by serializing and reading back, so every field of FlashBean must be
     * serializable or this throws IllegalStateException.
     */
    private static FlashBean copy(FlashBean bean) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(bean);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (FlashBean) in.readObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
