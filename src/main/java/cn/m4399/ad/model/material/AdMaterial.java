/*
 * Base class for one ad creative built from a JSON object: it keeps the creative's ad unit key,
 * title, event tracker and click action, and subclasses add the image or video payload. Callers
 * first run fillContent to download or measure the media, check isPrepared, then inflate a view or
 * transform it into public ad info. While the ad is shown, onAdAction and onAdEvent pass the same
 * action and tracker along, so clicks and reported events share one context.
 */
package cn.m4399.ad.model.material;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.advert.abs.AdInfo;
import cn.m4399.ad.api.MobileAds;
import cn.m4399.ad.core.AdRenderer;
import cn.m4399.ad.core.AdSizeProvider;
import cn.m4399.ad.model.action.AdAction;
import cn.m4399.ad.model.track.AdEventTracker;
import cn.m4399.support.ResultCallback;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class AdMaterial implements Serializable {
    public static final int MATERIAL_TYPE_IMG = 1;
    public static final int MATERIAL_TYPE_VIDEO = 4;
    private static final long serialVersionUID = -7509737304697077857L;
    private final String mAdpKey;
    private final String mTitle;
    private final AdEventTracker mAdTracker;
    private final AdAction mAdAction;

    /**
     * optString yields an empty string for a missing key, so the key and title are never null. The
     * tracker gets the "tracker" sub-object, or null when it is absent, and the action is parsed
     * from the whole content object.
     */
    AdMaterial(JSONObject content) {
        mAdpKey = content.optString("adpKey");
        mTitle = content.optString("title");
        mAdTracker = new AdEventTracker(content.optJSONObject("tracker"));
        mAdAction = AdAction.fromJson(content);
    }

    public AdAction getAdAction() {
        return mAdAction;
    }

    String getAdpKey() {
        return mAdpKey;
    }

    public String getTitle() {
        return mTitle;
    }

    public void onAdAction(Context context) {
        mAdAction.onAction(context, mAdTracker);
    }

    public void onAdEvent(int event) {
        mAdTracker.onAdEvent(event, mAdAction.toBundle());
    }

    /**
     * The caller's params are copied over the action bundle, so on a duplicate key the caller's
     * value wins. For example, an action key "k"=1 plus params "k"=2 reaches the tracker as 2.
     */
    public void onAdEvent(int event, Bundle params) {
        Bundle allParams = mAdAction.toBundle();
        allParams.putAll(params);
        mAdTracker.onAdEvent(event, allParams);
    }

    public abstract void fillContent(ResultCallback<AdMaterial> callback);

    public abstract MobileAds.Native.MaterialType getDescriptor();

    public abstract View inflate(View.OnClickListener listener, AdRenderer renderer, AdSizeProvider sizeProvider, AdArchetype archetype);

    public abstract boolean isPrepared();

    public abstract AdInfo transform();

}
