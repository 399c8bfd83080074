/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): fetches images ahead into a folder. */
package com.uniplay.adsdk.imagecache;

import android.content.Context;
import android.text.TextUtils;

import com.uniplay.adsdk.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class AsyncImageLoader {
    private static final AsyncImageLoader INSTANCE = new AsyncImageLoader();
    private boolean cache2File;
    private String cachedDir;

    public static AsyncImageLoader getInstance() {
        return INSTANCE;
    }

    public AsyncImageLoader init(Context context) {
        return this;
    }

    public AsyncImageLoader setCache2File(boolean cache2File) {
        this.cache2File = cache2File;
        return this;
    }

    public AsyncImageLoader setCachedDir(String dir) {
        this.cachedDir = dir;
        return this;
    }

    public void preLoadNextImage(final String url) {
        if (TextUtils.isEmpty(url) || !cache2File) {
            return;
        }
        final File file = new File(cachedDir, MD5Util.getMD5(url));
        new Thread(new Runnable() {
            @Override
            public void run() {
                file.getParentFile().mkdirs();
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    file.delete();
                }
            }
        }).start();
    }
}
