/*
 * Answers whether a package is installed by fetching every installed package and comparing names
 * one by one.
 */
package com.calsator.libs.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * 判断应用是否已安装
 */
public class PackageUtils {
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }

        List<PackageInfo> packageInfos = null;
        // A failed query is logged and treated like an empty list, so the method returns false
        // instead of throwing. Null inputs also return false.
        try {
            packageInfos = context.getPackageManager()
                    .getInstalledPackages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (packageInfos == null || packageInfos.size() == 0) {
            return false;
        }

        for (PackageInfo packageInfo : packageInfos) {
            if (packageName.equals(packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }
}
