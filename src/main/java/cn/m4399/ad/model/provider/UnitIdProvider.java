package cn.m4399.ad.model.provider;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.advert.abs.AbsRewardedVideoAd;
import cn.m4399.ad.api.AdDisplay;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;
import cn.m4399.support.network.RequestQueueProvider;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the ad server which ad units an app key has registered for preloading.
 */
public class UnitIdProvider {

    public void load(String appKey, final ResultCallback<Registration> callback) {
        String url = ProviderLoader.url("units") + "?key=" + Uri.encode(appKey);
        RequestQueueProvider.getQueue().add(new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray units = response.optJSONArray("units");
                        if (response.optInt("code") != 200 || units == null) {
                            callback.onResult(new Result<Registration>(response.optInt("code", 199), false,
                                    response.optString("message")));
                            return;
                        }
                        Registration registration = new Registration();
                        for (int i = 0; i < units.length(); i++) {
                            registration.prototypes.add((PreloadPrototype) new PreloadPrototype().withUnitId(units.optString(i)));
                        }
                        callback.onResult(new Result<>(200, true, "success", registration));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onResult(new Result<Registration>(199, false, String.valueOf(error.getMessage())));
                    }
                }));
    }

    public static final class Registration {
        private final List<PreloadPrototype> prototypes = new ArrayList<>();

        public List<PreloadPrototype> getPrototypes() {
            return prototypes;
        }
    }

    /**
     * A registered unit to preload; the ad preloaded for it is taken with the loading caller's prototype.
     */
    public static final class PreloadPrototype extends AdArchetype {
        @Override
        public AdDisplay incubate(AdMaterial material) {
            return new AbsRewardedVideoAd.Prototype().withUnitId(getAdUnitId()).incubate(material);
        }
    }
}
