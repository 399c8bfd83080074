/*
 * Parses a JSON config string into a package name and a list of channel entries, each of which may
 * carry a list of ad info entries. Keys that are missing take the org.json defaults: "" for
 * strings, 0 for ints and NaN for doubles. parse returns null when the string cannot be parsed or
 * an array element is not an object. Only packageName has a getter here, and configs has only a
 * setter.
 */
package com.calsator.libs.sdks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkInitBean implements Serializable {

    private String packageName;
    private List<SdkInitItemBean> configs;

    public static SdkInitBean parse(String jsonString) {
        try {
            SdkInitBean bean = new SdkInitBean();
            JSONObject json = new JSONObject(jsonString);
            List<SdkInitItemBean> destList;
            JSONObject itemObj;
            bean.setPackageName(json.optString("packageName"));
            JSONArray configs = json.optJSONArray("configs");
            // A missing or empty "configs" array returns the bean with configs left null rather
            // than an empty list.
            if (configs == null || configs.length() < 1) {
                return bean;
            }
            destList = new ArrayList<>();
            for (int i = 0; i < configs.length(); i++) {
                SdkInitItemBean item = new SdkInitItemBean();
                // getJSONObject throws on a non-object element, and the catch below then discards
                // the whole result, including entries already parsed.
                itemObj = configs.getJSONObject(i);
                item.channelName = itemObj.optString("channelName");
                item.appId = itemObj.optString("appId");
                JSONArray infoArray = itemObj.optJSONArray("info");
                // Without an "info" array, item.info stays unset.
                if (infoArray != null && infoArray.length() > 0) {
                    List<SdkInitItemInfoBean> infoList = new ArrayList<>();
                    for (int j = 0; j < infoArray.length(); j++) {
                        JSONObject adInfo = infoArray.getJSONObject(j);
                        SdkInitItemInfoBean infoBean = new SdkInitItemInfoBean();
                        infoBean.type = adInfo.optInt("type");
                        infoBean.adId = adInfo.optString("adId");
                        infoBean.qysId = adInfo.optString("qysId");
                        // A missing weight becomes NaN, not 0.
                        infoBean.weight = adInfo.optDouble("weight");
                        infoBean.id = adInfo.optString("id");
                        infoBean.key = adInfo.optString("key");
                        infoList.add(infoBean);
                    }
                    item.info = infoList;
                }
                // Every object in the array is kept, even one with empty channelName and appId.
                destList.add(item);
            }
            bean.setConfigs(destList);
            return bean;
        } catch (Exception e) {
            //do nothing
        }
        // Reached only after an exception, so callers such as applyConfig see null and treat the
        // config as not applied.
        return null;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setConfigs(List<SdkInitItemBean> configs) {
        this.configs = configs;
    }

}
