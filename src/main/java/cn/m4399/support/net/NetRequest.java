package cn.m4399.support.net;

import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;

/**
 * An HTTP GET whose reply comes to the callback as a {@link NetResponse}.
 */
public class NetRequest<T> extends Request<T> {
    /**
     * Must be NetResponse or a supertype of it, or the cast in parseNetworkResponse throws on
     * every reply.
     */
    private final Class<T> responseType;
    private final ResultCallback<T> callback;

    public NetRequest(String url, Class<T> responseType, final ResultCallback<T> callback) {
        super(Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 199 marks a failure with no HTTP reply at all; otherwise the server's status
                // code is passed on.
                callback.onResult(new Result<T>(error.networkResponse == null ? 199 : error.networkResponse.statusCode,
                        false, String.valueOf(error.getMessage())));
            }
        });
        this.responseType = responseType;
        this.callback = callback;
    }

    public void execute(RequestQueue queue) {
        queue.add(this);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // The body is always decoded as UTF-8, whatever charset the headers name.
        String body = new String(response.data, StandardCharsets.UTF_8);
        return Response.success(responseType.cast(new NetResponse(response.statusCode, body)),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
        // Delivered replies always report code 0; the HTTP status stays in the NetResponse data.
        callback.onResult(new Result<>(0, true, "success", response));
    }
}
