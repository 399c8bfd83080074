/*
 * Checks the running app's package name against the one in the held SDK config. It returns
 * PACKAGE_NAME_ERROR when either name is missing or the two do not match, and null when they pass;
 * only a mismatch also shows a short Toast.
 */
package com.calsator.libs.sdks;

import android.widget.Toast;

import com.calsator.libs.AppContextHolder;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.util.StringUtils;

public class PackageNameChecker {

    public static ErrorCode checkPackageName() {
        ErrorCode errorCode = null;
        SdkInitBean config = SdkConfigHolder.getInstance().getConfig();
        String packageName = AppContextHolder.getAppContext().getPackageName();
        // A missing config or a blank name returns the error straight away, without a Toast.
        if (config == null || StringUtils.isEmptyOrNull(config.getPackageName())
                || StringUtils.isEmptyOrNull(packageName)) {
            return ErrorCode.PACKAGE_NAME_ERROR;
        }

        String safeBoxPackageName = config.getPackageName();
        // Containment is tested from the longer name to the shorter, so "com.a.b.debug" matches a
        // config of "com.a.b" and the reverse also passes; equal lengths need an exact match.
        boolean isMatch = packageName.length() >= safeBoxPackageName.length() ?
                packageName.contains(safeBoxPackageName) : safeBoxPackageName.contains(packageName);
        if (!isMatch) {
            Toast.makeText(AppContextHolder.getAppContext(), ErrorCode.PACKAGE_NAME_ERROR.getMessage(), Toast.LENGTH_SHORT).show();
            errorCode = ErrorCode.PACKAGE_NAME_ERROR;
        }

        // null means the names matched.
        return errorCode;
    }

}
