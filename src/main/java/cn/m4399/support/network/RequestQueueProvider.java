package cn.m4399.support.network;

import cn.m4399.support.ContextHolder;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The SDK's one Volley request queue.
 */
public final class RequestQueueProvider {
    private static RequestQueue queue;

    private RequestQueueProvider() {
    }

    /**
     * Synchronized so two threads can't create and start two queues; the first call needs
     * ContextHolder set, and responses are cached under "volley" in the cache dir.
     */
    public static synchronized RequestQueue getQueue() {
        if (queue == null) {
            File cacheDir = new File(ContextHolder.getContext().getCacheDir(), "volley");
            queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }
}
