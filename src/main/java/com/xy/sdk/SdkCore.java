package com.xy.sdk;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads the apps ads offer, with the system's DownloadManager, keeping each in the DownloadStore and reporting
 * its begin, end and install to the ad's trackers.
 */
final class SdkCore {
    /**
     * Maps download ids to the ads that started them. It lives only in memory, so downloads from
     * before a process restart are never reported.
     */
    private static final Map<Long, AdResponse> downloads = new ConcurrentHashMap<>();
    private static DownloadStore store;

    private SdkCore() {
    }

    static void init() {
        // Must run before startDownload() or onPackageAdded(), which both use the store.
        store = new DownloadStore(XySdk.getAppContext()).open();
    }

    static DownloadStore getStore() {
        return store;
    }

    static void startDownload(Uri uri, AdResponse response) {
        DownloadManager manager = (DownloadManager) XySdk.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(new DownloadManager.Request(uri)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
        store.save(uri.toString(), id, response.getAppBundle(), 0);
        downloads.put(id, response);
        // The begin is reported only once the download is queued and tracked.
        response.reportTrackers("download_begin_trackers");
    }

    /** A download ended: its trackers are told and its app is handed to the installer. */
    static void onDownloadComplete(long id) {
        // Downloads started elsewhere, or before a restart, are ignored.
        AdResponse response = downloads.get(id);
        if (response == null) {
            return;
        }
        response.reportTrackers("download_ended_trackers");
        DownloadManager manager = (DownloadManager) XySdk.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // Null when the download did not succeed; then no installer opens, though the end was
        // already reported.
        Uri apk = manager.getUriForDownloadedFile(id);
        if (apk != null) {
            XySdk.getAppContext().startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(apk, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
    }

    /** An app was installed: the ads that offered it are told, and their downloads forgotten. */
    static void onPackageAdded(String packageName) {
        // Every tracked download of the package is reported and removed. Removing while iterating
        // is allowed on a ConcurrentHashMap.
        for (Map.Entry<Long, AdResponse> download : downloads.entrySet()) {
            if (packageName.equals(download.getValue().getAppBundle())) {
                download.getValue().reportTrackers("installed_trackers");
                store.deleteByUrl(download.getValue().getTargetUrl());
                downloads.remove(download.getKey());
            }
        }
    }
}
