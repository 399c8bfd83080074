package cn.m4399.support.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import cn.m4399.support.network.RequestQueueProvider;

import com.android.volley.toolbox.ImageLoader;

/**
 * An image loader on the SDK's queue with a small bitmap cache; subclasses may change a bitmap as it arrives.
 */
public class ImageRequestListener extends ImageLoader {
    /**
     * Shared by every loader and bounded at 4 MiB, since sizeOf counts each bitmap's bytes rather
     * than entries.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public ImageRequestListener() {
        // The url argument is the key the loader hands over for a request.
        super(RequestQueueProvider.getQueue(), new ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return CACHE.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                CACHE.put(url, bitmap);
            }
        });
    }
}
