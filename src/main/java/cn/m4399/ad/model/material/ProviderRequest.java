/*
 * Volley POST of a JSON body to an ad material endpoint. The JSON reply is turned into a
 * MaterialBatch result for a ResultCallback. Both the server's answer and a transport error reach
 * the same callback as a Result, so callers handle one type either way. send applies the timeout
 * and retry policy and places the request on the shared queue.
 */
package cn.m4399.ad.model.material;

import cn.m4399.ad.model.provider.MaterialBatch;
import cn.m4399.support.Logger;
import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;
import cn.m4399.support.network.RequestQueueProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class ProviderRequest extends JsonObjectRequest {
    public ProviderRequest(
            final String url, final JSONObject body, final ResultCallback<MaterialBatch> callback) {
        // 配置请求参数
        super(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.debug("%s, %s, ", url, body);
                        Logger.debug("%s", response);

                        // The server's own code and message are passed through on both branches. A
                        // reply with no "code" falls back to 199, the same code used for transport
                        // errors below.
                        int code = response.optInt("code", 199);
                        String message = response.optString("message", "");

                        Result<MaterialBatch> result;
                        MaterialBatch data = new MaterialBatch();
                        // MaterialBatch judges validity from the reply against 200. Parsing runs
                        // only on a valid reply, and an invalid reply yields a failed result with
                        // no data.
                        if (data.isValid(200, response)) {
                            data.parse(response);
                            result = new Result<>(code, true, message, data);
                        } else {
                            result = new Result<>(code, false, message);
                        }
                        callback.onResult(result);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error("error response: %s, %s", url, error.toString());
                        // Transport errors carry no server code, so they use 199 with Volley's
                        // error message, which may be null.
                        callback.onResult(new Result<MaterialBatch>(
                                199, false, error.getMessage()));
                    }
                });
    }

    public void send() {
        // The class-name tag marks every request of this type on the queue, so they can be found
        // or cancelled together by tag.
        this.setTag(ProviderRequest.class.getName());
        // Each request waits up to 15000 ms with zero retries, and the multiplier of 1.0 would
        // leave the timeout unchanged had there been a retry. A slow response fails once, with no
        // repeated POST.
        this.setRetryPolicy(new DefaultRetryPolicy(
                15000, 0, 1.0f));
        RequestQueueProvider.getQueue().add(this);
    }
}
