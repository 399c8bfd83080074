/*
 * Hands APK files to the system installer and tracks package add, replace and remove broadcasts
 * for registered callbacks. install checks the path and the file, records the package name in
 * pendingPackages, and posts a message to a main-thread handler. That handler drops the name again
 * and starts an ACTION_VIEW activity for the archive. The first addCallback registers one
 * PackageReceiver, which forwards add and replace events to every InstallCallback and remove
 * events to every PackageRemovedListener. removeCallback unregisters it once the last callback is
 * gone. installAdvert chains these steps with two report calls for one advert.
 */
package com.calsator.libs.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.calsator.libs.AppContextHolder;
import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.report.ReportEventDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Apk安装辅助类
 **/
public class ApkInstaller {
    /**
     * 安装监听回调
     **/
    private ConcurrentLinkedQueue<InstallCallback> installCallbacks = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<PackageRemovedListener> removeListeners = new ConcurrentLinkedQueue<>();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile ApkInstaller instance;
    /**
     * apk待安装列表
     **/
    private List<String> pendingPackages = Collections.synchronizedList(new ArrayList<String>());
    /**
     * apk待删除列表
     **/
    private List<String> deletingPackages = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Application context taken in the constructor, so the singleton keeps no Activity alive. It
     * is used to start activities and to register the receiver.
     */
    private Context context;
    /**
     * Set by the first addCallback and cleared by removeCallback when installCallbacks becomes
     * empty, so at most one receiver is registered at a time.
     */
    private PackageReceiver packageReceiver;

    /**
     * 发送安装请求handler
     **/
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the APK file path for what 1 and a package name for what 2.
            String path = (String) msg.obj;
            Intent intent = new Intent();
            // The application context has no task of its own, so starting an activity from it
            // needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            switch (msg.what) {
                case 1: {
                    String packageName = msg.getData().getString("packageName");
                    pendingPackages.remove(packageName);
                    intent.setAction(Intent.ACTION_VIEW);
                    File file = new File(path);
                    Uri fileUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        String authority = AppContextHolder.getAppContext().getPackageName() + ".qysFileProvider";
                        fileUri = FileProvider.getUriForFile(context, authority, file);

                    } else {
                        fileUri = Uri.fromFile(file);
                    }
                    intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    context.startActivity(intent);
                    break;
                }
                case 2:
                    // Uninstall request: the package name is dropped from deletingPackages and
                    // handed to the system uninstall screen as a package: URI.
                    deletingPackages.remove(path);
                    intent.setAction(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + path));
                    context.startActivity(intent);
                    break;
                default:
                    break;

            }

        }
    };

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static ApkInstaller getInstance(Context context) {
        if (instance == null) {
            synchronized (ApkInstaller.class) {
                if (instance == null) {
                    instance = new ApkInstaller(context);
                }
            }
        }
        return instance;
    }

    private ApkInstaller(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 消息队列:处理安装中的和待安装的包
     *
     * @param packageName
     */
    private void queueInstall(String path, String packageName) {
        /**
         * 如果安装文件不存在，就直接返回
         */
        File file = new File(path);
        // When the file is missing, nothing is queued, no installer screen opens and the caller
        // gets no signal.
        if (!file.exists()) {
            return;
        }

        pendingPackages.add(packageName);
        sendInstallMessage(path, packageName);
    }

    private void sendInstallMessage(String path, String packageName) {
        // what 1 selects the install branch in handler. The path rides in obj and the package name
        // in the data Bundle, and delivery happens later on the main thread.
        Message message = handler.obtainMessage(1, path);
        Bundle data = new Bundle();
        data.putString("packageName", packageName);
        message.setData(data);
        message.sendToTarget();
    }

    public interface InstallCallback {
        /**
         * 当APK添加成功
         *
         * @param packageName 包名
         **/

        void onPackageAdded(String packageName);

    }

    public interface PackageRemovedListener {
        void onPackageRemoved(String packageName);
    }

    /**
     * 移除安装回调
     */
    public void removeCallback(InstallCallback callback) {
        if (callback == null) {
            return;
        }
        // Matching is by identity (==), the same test addCallback uses, so at most one entry can
        // match. ConcurrentLinkedQueue tolerates removal during iteration, which lets a callback
        // remove itself from inside onPackageAdded.
        Iterator<InstallCallback> it = installCallbacks.iterator();
        while (it.hasNext()) {
            InstallCallback installCallback = it.next();
            if (callback == installCallback) {
                installCallbacks.remove(installCallback);
                break;
            }
        }
        // The one receiver goes with the last callback.
        if (packageReceiver != null && installCallbacks.isEmpty()) {
            context.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }

    /**
     * 添加安装回调
     **/
    public void addCallback(InstallCallback callback) {
        if (callback == null) {
            return;
        }
        // Registering the same object twice is a no-op.
        Iterator<InstallCallback> it = installCallbacks.iterator();
        while (it.hasNext()) {
            InstallCallback installCallback = it.next();
            if (callback == installCallback) {
                return;
            }
        }
        installCallbacks.add(callback);
        // A receiver is already listening, because only the first callback registers one.
        if (packageReceiver != null) {
            return;
        }

        packageReceiver = new PackageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        context.registerReceiver(packageReceiver, filter);
    }

    /**
     * 安装
     *
     * @param path
     * @param id
     * @param packageName
     */
    public void install(String path, int id, String packageName) {
        Logger.logInfo("ApkHelper", "installapp  path---->" + path);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        queueInstall(path, packageName);
    }

    /**
     * 启动app
     *
     * @param packageName
     */
    public boolean launchApp(String packageName) {
        // true means a launch intent existed. launched is set before startActivity, so an
        // exception thrown while starting still yields true. Empty names and packages without a
        // launcher entry yield false.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean launched = false;
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launched = true;
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return launched;
    }

    /**
     * 变更状态更改为已安装
     */
    private class PackageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // For package broadcasts the data URI has the form package:com.example.app, so the
            // scheme-specific part is the bare package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                pendingPackages.remove(packageName);
                Logger.logInfo("ApkHelper", packageName + "被安装");

                Iterator<InstallCallback> it = installCallbacks.iterator();
                while (it.hasNext()) {
                    InstallCallback installCallback = it.next();
                    // Callbacks run on the main thread for every add or replace event, including
                    // packages this class never installed, so each callback must filter by name
                    // itself.
                    installCallback.onPackageAdded(packageName);
                }


            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                deletingPackages.remove(packageName);
                // Remove events go only to removeListeners, not to the install callbacks.
                Iterator<PackageRemovedListener> it = removeListeners.iterator();
                while (it.hasNext()) {
                    PackageRemovedListener listener = it.next();
                    listener.onPackageRemoved(packageName);
                }

            }
        }

    }

    /**
     * 校验apk是否有效
     *
     * @param context
     * @param path
     */
    public static boolean isArchiveValid(Context context, String path) {
        // Valid means the package manager could parse the archive at path. A null result or any
        // exception gives false.
        boolean isValid = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null)
                isValid = true;
        } catch (Exception e) {
        }
        return isValid;
    }

    public void installAdvert(AdvertModel advertModel) {
        // The install request is posted asynchronously and stage six is reported at once. The
        // callback added afterwards ignores other packages, reports stage five when this advert's
        // package is added or replaced, and then removes itself, which also unregisters the
        // receiver if it was the last callback.
        install(advertModel.appDownPath, 0, advertModel.appPackageName);
        ReportEventDispatcher.reportStageSix(advertModel);
        addCallback(new ApkInstaller.InstallCallback() {
            @Override
            public void onPackageAdded(String packageName) {
                if (!packageName.equals(advertModel.appPackageName)) {
                    return;
                }
                ReportEventDispatcher.reportStageFive(advertModel);
                removeCallback(this);
            }
        });
    }
}
