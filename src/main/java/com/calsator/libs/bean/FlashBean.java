/*
 * Holds one ad from the server's reply and turns the reply's data into beans. parseJson reads each
 * element of a JSON array by key with org.json's opt getters, so a missing key leaves 0, false or
 * an empty string. The report URL arrays go through parseReportArray. getAiScanAdModel packs the
 * bean's app and download details, together with the given report event, into an AdvertModel.
 */
package com.calsator.libs.bean;

import com.calsator.libs.report.FlashReportEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One flash ad (splash, banner, interstitial, feed or app ad) as the ad server sends it; the JSON keys are the field
 * names.
 */
public class FlashBean extends BaseBean {
    /** 1 splash, 2 banner, 3 interstitial, 4 video, 5 feed, 6 app ad. */
    public int advertType;
    /** 8 video, 5 three pictures, 7 small picture, else a big picture. */
    public int creativeType;
    /**
     * showDuration through height read as 0 when their keys are absent.
     */
    public int showDuration;
    public int videoDuration;
    public int width;
    public int height;
    /**
     * False when the key is absent.
     */
    public boolean isReportRepeatAble;
    /** What a click does: 1 download the app, 2 open the landing page, 3 show the HTML (or the landing page). */
    public int uiType;
    /**
     * Text fields hold an empty string rather than null when their key is absent.
     */
    public String ldp;
    public String htmStr;
    public String deepLink;
    public String downUrl;
    public String title;
    public String description;
    public String imgUrl;
    public String iconUrl;
    public String logo;
    public String videoUrl;
    public String videoConverUrl;
    public String appName;
    public String appPackageName;
    /**
     * Never null after parseJson: it is an empty list when the key is absent or its array is
     * empty.
     */
    public List<String> imgUrlList;
    /**
     * Each report array is null when its key is absent or its array is empty, so callers must
     * check before looping.
     */
    public String[] reportImpTracking;
    public String[] reportClkTracking;
    public String[] reportDeeplinkSuccessUrl;
    public String[] reportDeeplinkFailUrl;
    public String[] reportVideoStart;
    public String[] reportVideoEnd;
    public String[] reportDownStart;
    public String[] reportDownSuccess;
    public String[] reportInstallStart;
    public String[] reportInstallSuccess;
    public String[] reportAppStart;

    /** The ads of a reply's data (a JSON array); null when it holds none or is not an array. */
    public static List<FlashBean> parseJson(String data) {
        try {
            JSONArray array = new JSONArray(data);
            // An empty array gives null, not an empty list.
            if (array.length() < 1) {
                return null;
            }
            List<FlashBean> beans = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // An element that is not a JSON object throws here, and the catch then drops the
                // whole list, not just that ad.
                JSONObject object = array.getJSONObject(i);
                FlashBean bean = new FlashBean();
                bean.advertType = object.optInt("advertType");
                bean.creativeType = object.optInt("creativeType");
                bean.showDuration = object.optInt("showDuration");
                bean.videoDuration = object.optInt("videoDuration");
                bean.width = object.optInt("width");
                bean.height = object.optInt("height");
                bean.isReportRepeatAble = object.optBoolean("isReportRepeatAble");
                bean.uiType = object.optInt("uiType");
                bean.ldp = object.optString("ldp");
                bean.htmStr = object.optString("htmStr");
                bean.deepLink = object.optString("deepLink");
                bean.downUrl = object.optString("downUrl");
                bean.title = object.optString("title");
                bean.description = object.optString("description");
                bean.imgUrl = object.optString("imgUrl");
                bean.iconUrl = object.optString("iconUrl");
                bean.logo = object.optString("logo");
                bean.videoUrl = object.optString("videoUrl");
                bean.videoConverUrl = object.optString("videoConverUrl");
                bean.appName = object.optString("appName");
                bean.appPackageName = object.optString("appPackageName");
                // Reuses the report parser for image URLs; a non-string element is turned into
                // text by optString.
                String[] images = parseReportArray(object.optJSONArray("imgUrlList"));
                bean.imgUrlList = new ArrayList<>();
                for (int j = 0; images != null && j < images.length; j++) {
                    bean.imgUrlList.add(images[j]);
                }
                bean.reportImpTracking = parseReportArray(object.optJSONArray("reportImpTracking"));
                bean.reportClkTracking = parseReportArray(object.optJSONArray("reportClkTracking"));
                bean.reportDeeplinkSuccessUrl = parseReportArray(object.optJSONArray("reportDeeplinkSuccessUrl"));
                bean.reportDeeplinkFailUrl = parseReportArray(object.optJSONArray("reportDeeplinkFailUrl"));
                bean.reportVideoStart = parseReportArray(object.optJSONArray("reportVideoStart"));
                bean.reportVideoEnd = parseReportArray(object.optJSONArray("reportVideoEnd"));
                bean.reportDownStart = parseReportArray(object.optJSONArray("reportDownStart"));
                bean.reportDownSuccess = parseReportArray(object.optJSONArray("reportDownSuccess"));
                bean.reportInstallStart = parseReportArray(object.optJSONArray("reportInstallStart"));
                bean.reportInstallSuccess = parseReportArray(object.optJSONArray("reportInstallSuccess"));
                bean.reportAppStart = parseReportArray(object.optJSONArray("reportAppStart"));
                beans.add(bean);
            }
            return beans;
        } catch (JSONException e) {
            // Also reached when the data is not a JSON array at all, such as a JSON object.
            return null;
        }
    }

    public int getUiType() {
        return uiType;
    }

    /**
     * The ad's app to download, reported through the event.
     */
    public AdvertModel getAiScanAdModel(FlashReportEvent event) {
        AdvertModel advertModel = new AdvertModel();
        advertModel.advertType = advertType;
        // The bean itself goes in as the report source, so the model refers to this instance.
        advertModel.reportBean = this;
        advertModel.reportEvent = event;
        advertModel.appName = appName;
        advertModel.appPackageName = appPackageName;
        // The download URL; appDownPath is left unset.
        advertModel.url = downUrl;
        return advertModel;
    }
}
