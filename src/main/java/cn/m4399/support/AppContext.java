package cn.m4399.support;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;

/**
 * The host app and the packages on the device, seen through {@link ContextHolder}'s context.
 */
public final class AppContext {
    private AppContext() {
    }

    private static PackageManager packageManager() {
        return ContextHolder.getContext().getPackageManager();
    }

    public static String getAppName(String pkg) {
        try {
            ApplicationInfo info = packageManager().getApplicationInfo(pkg, 0);
            return String.valueOf(packageManager().getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The host app's package info. */
    public static PackageInfo getPackageInfo() {
        try {
            return packageManager().getPackageInfo(ContextHolder.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(String pkg) {
        try {
            return packageManager().getPackageInfo(pkg, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static LayoutInflater getInflater() {
        return LayoutInflater.from(ContextHolder.getContext());
    }
}
