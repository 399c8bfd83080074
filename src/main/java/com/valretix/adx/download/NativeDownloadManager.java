/*
 * Downloads a native ad's icon and image URLs into a cache folder on a new background thread, then
 * reports success or failure to the listener on the main thread. Cached files are named from the
 * URL, so file and bitmap find the same file later without a lookup table. The ad counts as
 * downloaded only when every non-empty URL was fetched.
 */
package com.valretix.adx.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.listener.NativeDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a native ad's icon and image into the app's cache before the ad counts as ready.
 */
public class NativeDownloadManager {
    private static final NativeDownloadManager INSTANCE = new NativeDownloadManager();
    /**
     * Bound to the main looper so listener callbacks run on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public static NativeDownloadManager getInstance() {
        return INSTANCE;
    }

    /** The cached file of an image URL. */
    public static File file(Context context, String url) {
        // The name is the hex of the URL's hashCode; a hashCode of -1 gives "ffffffff".
        return new File(new File(context.getCacheDir(), "valretix_native"), Integer.toHexString(url.hashCode()));
    }

    /** The cached image of a URL, or null. */
    public static Bitmap bitmap(Context context, String url) {
        // An empty or null URL yields null without touching disk; decodeFile also returns null for
        // a missing or undecodable file.
        return TextUtils.isEmpty(url) ? null : BitmapFactory.decodeFile(file(context, url).getPath());
    }

    public void download(final Context context, String ourBlockId, final NativeAdBean bean,
                         final NativeDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                for (String url : new String[]{bean.iconUrl, bean.imageUrl}) {
                    // An empty URL counts as done; the right side still runs after a failure, so
                    // the image is fetched even if the icon was not.
                    ok &= TextUtils.isEmpty(url) || fetch(url, file(context, url));
                }
                final boolean succeeded = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            listener.onDownloadSucceeded(bean);
                        } else {
                            listener.onDownloadFailed(bean);
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean fetch(String url, File file) {
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
