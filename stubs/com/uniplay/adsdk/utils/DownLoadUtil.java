/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): downloads an ad's media into its folder, checked against
 * its MD5. */
package com.uniplay.adsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.uniplay.adsdk.DownloadService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class DownLoadUtil {
    /** Whether the file is there (already or now) and matches the MD5, when one is given. */
    public static boolean downloadAd(Context context, String fileName, String md5, String url) throws Exception {
        File file = new File(DownloadService.DL_PATH + fileName);
        file.getParentFile().mkdirs();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                data.write(buffer, 0, n);
            }
        }
        if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(MD5Util.hex(data.toByteArray()))) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            data.writeTo(out);
        }
        return true;
    }
}
