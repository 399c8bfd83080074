package com.calsator.libs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calsator.libs.AppContextHolder;
import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.download.DownloadManager;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.report.ReportEventDispatcher;
import com.calsator.libs.util.ApkInstaller;

/**
 * Serves a download ad (extras "bean" and "event"): opens its app when installed, else downloads it.
 */
public class FlashService extends Service {

    /** Serves the ad from anywhere, with the app's context. */
    public static void start(FlashBean bean, FlashReportEvent event) {
        // Uses the app context, so it can be called without an activity.
        AppContextHolder.getAppContext().startService(new Intent(AppContextHolder.getAppContext(), FlashService.class)
                .putExtra("bean", bean).putExtra("event", event));
    }

    /** Opens the ad's app when it is installed, else downloads it. */
    static void serve(AdvertModel model) {
        // An installed app is opened and reported; only otherwise is it downloaded.
        if (ApkInstaller.getInstance(AppContextHolder.getAppContext()).launchApp(model.appPackageName)) {
            ReportEventDispatcher.reportStageSeven(model);
        } else {
            DownloadManager.getInstance().download(model);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing or mistyped bean is skipped, but the command is still
        // stopped.
        if (intent != null && intent.getSerializableExtra("bean") instanceof FlashBean) {
            FlashBean bean = (FlashBean) intent.getSerializableExtra("bean");
            serve(bean.getAiScanAdModel((FlashReportEvent) intent.getSerializableExtra("event")));
        }
        // Stops only once the latest start has been handled, so back-to-back starts are not cut
        // short.
        stopSelf(startId);
        // Not restarted after being killed, so a pending request is dropped.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
