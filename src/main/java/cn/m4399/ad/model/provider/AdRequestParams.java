package cn.m4399.ad.model.provider;

import cn.m4399.ad.api.AdRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

/**
 * What the host tells the ad server about its user, sent with every material request.
 */
public class AdRequestParams {
    private String userId = "";
    private Set<String> keywords;
    private AdRequest.Gender gender = AdRequest.Gender.Unknown;
    private int birthDay;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setKeywords(Set<String> keywords) {
        this.keywords = keywords;
    }

    public void setGender(AdRequest.Gender gender) {
        this.gender = gender;
    }

    public void setBirthDay(int birthDay) {
        this.birthDay = birthDay;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("userId", userId)
                .put("keywords", keywords == null ? new JSONArray() : new JSONArray(keywords))
                .put("gender", gender.toString()).put("birthDay", birthDay);
    }
}
