package cn.m4399.ad.stats.startup;

import cn.m4399.ad.api.AdMedia;
import cn.m4399.ad.core.AdSdk;
import cn.m4399.support.Logger;
import cn.m4399.support.network.RequestQueueProvider;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the ad server that the SDK started in this app (in the background).
 */
public class StartupReporter implements Runnable {
    @Override
    public void run() {
        AdMedia media = AdSdk.getInstance().getAdMedia();
        JSONObject body;
        try {
            body = new JSONObject().put("key", media.getKey()).put("pkgName", media.getPkgName())
                    .put("version", media.getVersion()).put("sdkVersion", AdSdk.getVersion());
        } catch (JSONException e) {
            return;
        }
        RequestQueueProvider.getQueue().add(new JsonObjectRequest(Request.Method.POST,
                AdSdk.getInstance().getProviderName() + "/startup", body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.debug("Startup reported: %s", response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.warn("Startup report failed: %s", error);
                    }
                }));
    }
}
