/*
 * Shared display path for video ads played in their own activity. show hands the listener,
 * material, archetype and load flag to the AdSdk singleton. It records the host's requested
 * orientation, then launches the activity class the subclass picks for that host.
 */
package cn.m4399.ad.advert.abs;

import android.app.Activity;
import android.content.Intent;

import cn.m4399.ad.R;
import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdDisplay;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.VideoAdListener;
import cn.m4399.ad.core.AdSdk;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.support.Logger;
import cn.m4399.support.ResourceProvider;

/**
 * General implementation of video ad
 */
public abstract class AbsVideoAd implements AdDisplay {

    /**
     * Package-private so Prototype.incubate and subclasses can fill them directly.
     */
    AdArchetype archetype;
    AdMaterial material;
    boolean loadInstantly;

    @Override
    public void dismiss() {
        Logger.warn("Ads presented in Activity do not support such method");
    }

    abstract Class<? extends Activity> getActivityClass(Activity activity);

    @Override
    public void show(Activity activity, AdListener adListener) {
        AdSdk sdk = AdSdk.getInstance();

        // SDK state is set before the player activity is launched.
        sdk.setAdListener(adListener);
        sdk.createCurrentAd(material, archetype, loadInstantly);
        sdk.setAdStatus(activity.getRequestedOrientation());

        Class<? extends Activity> clazz = getActivityClass(activity);

        Intent intent = new Intent(activity, clazz);

        try {
            Logger.info("======> Will start Media player " + clazz.getName());
            activity.startActivity(intent);
            // Called right after startActivity returns, which is before the player activity has
            // actually started, and only for VideoAdListener.
            if (adListener instanceof VideoAdListener) {
                ((VideoAdListener) adListener).onVideoPlayerCreated();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (adListener != null) {
                adListener.onAdError(ResourceProvider.getString(R.string.m4399ad_error_show_video_player, new Object[0]));
            }
        }
    }
}
