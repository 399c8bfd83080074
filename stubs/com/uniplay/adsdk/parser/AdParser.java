/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): reads an ad reply into an AdEntity, key for field. */
package com.uniplay.adsdk.parser;

import com.uniplay.adsdk.entity.AdEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdParser {
    public AdEntity parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        AdEntity ad = new AdEntity();
        ad.res = json.optInt("res", -1);
        ad.noadnum = json.optInt("noadnum");
        ad.noadwait = json.optInt("noadwait");
        ad.flnum = json.optInt("flnum");
        ad.autoscreen = json.optInt("autoscreen");
        ad.vdeltm = json.optLong("vdeltm");
        ad.msg = json.optString("msg");
        ad.dplink = json.optString("dplink");
        ad.lpg = json.optString("lpg");
        ad.title = json.optString("title");
        ad.desc = json.optString("desc");
        ad.img = json.optString("img");
        ad.img2 = json.optString("img2");
        ad.img3 = json.optString("img3");
        ad.icon = json.optString("icon");
        ad.vurl = json.optString("vurl");
        ad.vmd5 = json.optString("vmd5");
        ad.imp = strings(json.optJSONArray("imp"));
        ad.clk = strings(json.optJSONArray("clk"));
        return ad;
    }

    private static String[] strings(JSONArray array) {
        String[] values = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optString(i);
        }
        return values;
    }
}
