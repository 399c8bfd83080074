/*
 * Resolves and creates app storage directories and deletes single files. getStorageDir picks a
 * base directory by storage state, appends the given relative path and creates any missing
 * directories. getDataPath and getDownloadPath call it with fixed subpaths.
 */
package com.calsator.libs.util;

import android.os.Build;
import android.os.Environment;

import com.calsator.libs.AppContextHolder;

import java.io.File;

public class FileUtils {
    public static File getStorageDir(String fileName) {
        File downloadStorageDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // SD卡可用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && AppContextHolder.getAppContext() != null) {
                // When external storage is mounted, the app-specific external files directory is
                // preferred; the public storage root is used only when no app context is held.
                downloadStorageDir = new File(AppContextHolder.getAppContext().getExternalFilesDir(null), fileName);
            } else {
                downloadStorageDir = new File(Environment.getExternalStorageDirectory(), fileName);
            }
        } else {
            downloadStorageDir = new File(AppContextHolder.getAppContext().getCacheDir(), fileName);
        }
        if (!downloadStorageDir.exists()) {
            downloadStorageDir.mkdirs();
        }
        return downloadStorageDir;
    }

    public static String getDataPath() {
        // The leading slash does not make the child absolute: new File(parent, child) joins the
        // two, and getPath drops the trailing slash, giving <base>/qys/data.
        return getStorageDir("/qys/data/").getPath();
    }

    public static boolean deleteFilePath(String path) {
        if (StringUtils.isEmptyOrNull(path)) {
            return false;
        }
        return deleteFile(new File(path));
    }

    public static String getDownloadPath() {
        return getStorageDir("/qys/download/").getPath();
    }

    public static boolean deleteFile(File file) {
        // Only regular files are deleted; directories, missing paths and null return false.
        if (file != null && file.isFile()) {
            return file.delete();
        }
        return false;
    }

}
