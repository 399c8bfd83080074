/*
 * Holds one Volley request queue for the whole app and sends string requests through it, handing
 * the results to a ResponseHandler. The instance is a lazily created singleton. init must run
 * before request: until then the queue is null, and a request is built but never added.
 */
package com.elvatix.library.network;

import android.content.Context;

import com.elvatix.library.network.string.NetworkStringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 网络请求
 */

public class NetworkManager {

    private RequestQueue requestQueue;

    private NetworkManager() {

    }

    /**
     * The application context is used so the queue does not keep an Activity alive for as long as
     * the singleton lives.
     */
    public void init(Context context) {
        NetworkConfig.init();
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public void request(String originalUrl, ResponseHandler<String> responseHandler) {
        // The handler's prebuilt listener fields are passed through, so Volley calls them and they
        // forward to the handler's onSuccess or onError.
        NetworkStringRequest networkStringRequest = new NetworkStringRequest(originalUrl, responseHandler.successListener, responseHandler.errorListener);
        if (requestQueue != null) {
            requestQueue.add(networkStringRequest);
        }
    }


    private static class SingletonHolder {
        public static final NetworkManager INSTANCE = new NetworkManager();
    }

    public static NetworkManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


}
