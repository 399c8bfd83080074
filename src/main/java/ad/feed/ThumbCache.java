/*
 * Produces a still frame for a video URL or path and caches the bitmaps in memory, keyed by URL.
 * One process-wide instance owns an LruCache sized by bitmap bytes, with a cap of a quarter of the
 * maximum heap. showThumbByUrl answers a cache hit at once on the calling thread. On a miss it
 * runs a ThumbLoadTask, which extracts the frame with MediaMetadataRetriever in the background and
 * delivers it to the callback in onPostExecute.
 */
package ad.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.LruCache;

import java.io.IOException;
import java.util.HashMap;

public class ThumbCache {

    /**
     * Created by the first getInstance call of either overload. Later calls return it whatever
     * context they pass.
     */
    private static ThumbCache instance;
    private Context context;
    private LruCache<String, Bitmap> cache;

    public interface ImageLoadCallback {
        void onLoadImage(Bitmap bitmap);
    }

    /**
     * The first bitmap stored for a URL is kept, and later ones for the same URL are ignored.
     */
    private void cacheBitmap(String url, Bitmap bitmap) {
        if (getCachedBitmap(url) == null) {
            cache.put(url, bitmap);
        }
    }

    private Bitmap getCachedBitmap(String url) {
        return cache.get(url);
    }

    private void initCache() {
        //计算可使用的最大内存
        final long maxMemory = Runtime.getRuntime().maxMemory();
        //取4分之一的可用内存作为缓存
        final int cacheSize = (int) Math.max(1, Math.min(Integer.MAX_VALUE, maxMemory / 4));
        //LruCache通过构造函数传入缓存值，
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * Keeps the application context, so a passed Activity is not retained.
     */
    public static synchronized ThumbCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbCache(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized ThumbCache getInstance() {
        if (instance == null) {
            instance = new ThumbCache();
        }
        return instance;
    }

    class ThumbLoadTask extends AsyncTask<String, Void, Bitmap> {
        ImageLoadCallback callback;

        @Override
        protected Bitmap doInBackground(String... strings) {
            String url = strings[0];
            // Checked again in the background because another task may have cached the same URL
            // since showThumbByUrl looked.
            if (cache != null && cache.get(url) != null) {
                return cache.get(url);
            }
            Bitmap frame = null;
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                // Strings starting with "http" use the overload that takes a header map, and
                // anything else is treated as a local path.
                if (url.startsWith("http")) {
                    media.setDataSource(url, new HashMap<String, String>());
                } else {
                    media.setDataSource(url);
                }
                frame = media.getFrameAtTime();
                // LruCache rejects null values with a NullPointerException, so a null frame ends
                // in the catch below and the task returns null.
                cacheBitmap(url, frame);
            } catch (Throwable e) {
                return null;
            } finally {
                // The retriever is released on both the success and the failure path, and the
                // IOException that release declares is ignored.
                try {
                    media.release();
                } catch (IOException e) {
                    // nothing more to free
                }
            }
            return frame;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (callback != null) {
                callback.onLoadImage(bitmap);
            }
        }

        private ThumbLoadTask(ImageLoadCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Does nothing with a null callback. Two calls for the same uncached URL each start a task,
     * and the first frame to finish is the one cached.
     */
    public void showThumbByUrl(final String url, final ImageLoadCallback callback) {
        if (callback != null) {
            if (getCachedBitmap(url) == null) {
                new ThumbLoadTask(callback).execute(url);
            } else {
                callback.onLoadImage(getCachedBitmap(url));
            }
        }
    }


    private ThumbCache() {
        initCache();
    }

    private ThumbCache(Context context) {
        this.context = context;
        initCache();
    }

}
