/*
 * Adapts Volley's separate success and error listener interfaces to one abstract class. Subclasses
 * implement onSuccess and onError, and NetworkManager hands the two listener fields to each
 * request it builds.
 */
package com.elvatix.library.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 请求的监听回调
 */

public abstract class ResponseHandler<T> {

    protected Response.Listener<T> successListener = new Response.Listener<T>() {
        @Override
        public void onResponse(T response) {
            onSuccess(response);
        }
    };
    protected Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            onError(error);
        }
    };


    public abstract void onSuccess(T response);


    public abstract void onError(VolleyError volleyError);

}
