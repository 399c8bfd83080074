package cn.m4399.ad.model.provider;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdMedia;
import cn.m4399.ad.core.AdSdk;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.model.material.ProviderRequest;
import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Asks the ad server for materials of ad units.
 */
public class MaterialProvider {

    /** One unit's material, its content filled (image downloaded, video metadata read); code 103 when there is none. */
    public void fetch(AdRequestParams params, AdArchetype archetype, final ResultCallback<AdMaterial> callback) {
        fetchBatch(params, Collections.singletonList(archetype), new ResultCallback<MaterialBatch>() {
            @Override
            public void onResult(Result<MaterialBatch> result) {
                if (!result.isSuccess()) {
                    callback.onResult(new Result<AdMaterial>(result.getCode(), false, result.getMessage()));
                } else if (result.getData().getMaterials().isEmpty()) {
                    callback.onResult(new Result<AdMaterial>(103, false, result.getMessage()));
                } else {
                    result.getData().getMaterials().get(0).fillContent(callback);
                }
            }
        });
    }

    public void fetchBatch(AdRequestParams params, List<AdArchetype> archetypes, ResultCallback<MaterialBatch> callback) {
        JSONObject body;
        try {
            JSONArray units = new JSONArray();
            for (AdArchetype archetype : archetypes) {
                units.put(archetype.getAdUnitId());
            }
            AdMedia media = AdSdk.getInstance().getAdMedia();
            body = params.toJson().put("units", units).put("media", new JSONObject()
                    .put("key", media.getKey()).put("name", media.getName()).put("pkgName", media.getPkgName())
                    .put("version", media.getVersion()).put("type", media.getTypeName()));
        } catch (JSONException e) {
            callback.onResult(new Result<MaterialBatch>(199, false, e.getMessage()));
            return;
        }
        new ProviderRequest(ProviderLoader.url("materials"), body, callback).send();
    }
}
