/*
 * A Volley StringRequest that always decodes the body as UTF-8 and attaches headers built from the
 * ad SDK's stored context.
 */
package com.elvatix.library.network.string;

import android.support.annotation.Nullable;

import com.elvatix.adunion.core.AdUnionCore;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.elvatix.library.util.HeaderUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class NetworkStringRequest extends StringRequest {


    /**
     * No method argument is given, so StringRequest's default GET is used.
     */
    public NetworkStringRequest(String url, Response.Listener<String> listener, @Nullable Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    /**
     * Any charset in the Content-Type header is ignored. The bytes are read as UTF-8 and fall back
     * to the platform default only if UTF-8 is reported as unsupported. The cache entry comes from
     * the response headers, so Volley caches by the usual HTTP rules.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }

        //Response是响应体，parseCacheHeaders(response)是缓存
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The headers are rebuilt on every call rather than stored on the request.
        return HeaderUtils.getHeaders(AdUnionCore.getContext());
    }

}
