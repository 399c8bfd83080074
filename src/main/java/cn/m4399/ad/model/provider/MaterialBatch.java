package cn.m4399.ad.model.provider;

import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.model.material.ImageMaterial;
import cn.m4399.ad.model.material.VideoMaterial;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The materials of one ad server reply, under "materials"; image and video ones are kept.
 */
public class MaterialBatch {
    private final List<AdMaterial> materials = new ArrayList<>();

    public boolean isValid(int okCode, JSONObject response) {
        return response.optInt("code") == okCode && response.optJSONArray("materials") != null;
    }

    public void parse(JSONObject response) {
        JSONArray list = response.optJSONArray("materials");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject json = list.optJSONObject(i);
            int type = json == null ? 0 : json.optInt("type");
            if (type == AdMaterial.MATERIAL_TYPE_IMG) {
                materials.add(new ImageMaterial(json));
            } else if (type == AdMaterial.MATERIAL_TYPE_VIDEO) {
                materials.add(new VideoMaterial(json));
            }
        }
    }

    public List<AdMaterial> getMaterials() {
        return materials;
    }
}
