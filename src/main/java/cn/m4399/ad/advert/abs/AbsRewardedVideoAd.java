/*
 * Shows rewarded video ads in a full-screen activity. loadAndShow prefers an ad already preloaded
 * for the same archetype and copies its material, or else flags an instant load. Both paths then
 * go through showWithNetworkCheck, which may ask the user to confirm before handing off to
 * AbsVideoAd.show. Listeners must be VideoAdListener or null. The nested Prototype creates
 * instances of this class from loaded material, with a close mode that is not closable at once by
 * default.
 */
package cn.m4399.ad.advert.abs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

import cn.m4399.ad.R;
import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.api.AdDisplay;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.AdPrototype;
import cn.m4399.ad.api.AdRequest;
import cn.m4399.ad.api.VideoAdListener;
import cn.m4399.ad.control.ui.NetworkConfirmDialog;
import cn.m4399.ad.control.ui.UiHelper;
import cn.m4399.ad.control.ui.VideoLandActivityAlias;
import cn.m4399.ad.control.ui.VideoPortActivityAlias;
import cn.m4399.ad.core.AdSdk;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.model.material.AdPreloader;
import cn.m4399.ad.model.material.VideoMaterial;
import cn.m4399.support.ActivityUtils;
import cn.m4399.support.Logger;

/**
 * Rewarded video used to make money for app.
 */
public class AbsRewardedVideoAd extends AbsVideoAd {

    /**
     * An unavailable activity ends here with an error and no dialog. When the SDK asks for network
     * warnings, playback starts only from the dialog's callback; otherwise it starts at once.
     */
    private void showWithNetworkCheck(final Activity activity, final AdListener adListener) {
        if (!ActivityUtils.isAvailable(activity)) {
            UiHelper.showErrorMessage(adListener, R.string.m4399ad_error_invalid_context);
            return;
        }

        if (AdSdk.getInstance().isShowNetworkWarning()) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int witch) {
                    // -1 is the value of DialogInterface.BUTTON_POSITIVE; any other button counts
                    // as refusal and is reported as an error.
                    if (witch == -1) {
                        // Qualified super call so the outer instance's base show runs, not this
                        // class's show, which would check the network again.
                        AbsRewardedVideoAd.super.show(activity, adListener);
                    } else {
                        UiHelper.showErrorMessage(adListener, R.string.m4399ad_error_denied_for_non_wifi);
                    }
                }
            };
            NetworkConfirmDialog.showUnlessConnected(activity, new int[]{}, listener);
        } else {
            AbsRewardedVideoAd.super.show(activity, adListener);
        }
    }

    /**
     * A null listener passes; any other AdListener that is not a VideoAdListener throws
     * IllegalArgumentException before any SDK state is touched.
     */
    private static void checkListener(AdListener adListener) {
        if (adListener != null && !(adListener instanceof VideoAdListener)) {
            Logger.debug("Only VideoAdListener acceptable for Rewarded video here");
            throw new IllegalArgumentException("Only VideoAdListener acceptable for Rewarded video here");
        }
    }

    /**
     * Picks the player activity from the host's requested orientation: only LANDSCAPE and
     * SENSOR_LANDSCAPE give the landscape alias, and every other value, including unspecified,
     * gives the portrait one.
     */
    @Override
    Class<? extends Activity> getActivityClass(Activity activity) {
        int orientation = activity.getRequestedOrientation();
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                return VideoLandActivityAlias.class;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                return VideoPortActivityAlias.class;
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                return VideoPortActivityAlias.class;

            default:
                return VideoPortActivityAlias.class;
        }
    }

    /**
     * The base dismiss only logs a warning; clearing archetype and material afterwards marks the
     * video as used, so getReward then returns 0 and getMaterial returns null.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        // The video is consumed.
        archetype = null;
        material = null;
    }

    /**
     * Casts the stored material, so it assumes the material was created as a VideoMaterial.
     */
    public VideoMaterial getMaterial() {
        return material == null ? null : (VideoMaterial) material;
    }

    /**
     * Returns 0 when no material is held, for example before loading or after dismiss.
     */
    public double getReward() {
        return material == null ? 0 : getMaterial().getReward();
    }

    /**
     * Try to preload a video ad preferentially, or load an ad instantly.
     *
     * @param activity   An activity context
     * @param prototype  The prototype
     * @param adListener The video ad listener
     */
    public void loadAndShow(final Activity activity,
                            AdPrototype prototype,
                            AdListener adListener) {

        Logger.debug("======> Load and display video ad");

        // Runs before the init check, so a wrong listener type throws even when the SDK is not
        // initialized.
        checkListener(adListener);

        if (!AdSdk.getInstance().isInitialized()) {
            Logger.debug("======> SDK not inited");
            UiHelper.showErrorWithContext(activity, adListener, R.string.m4399ad_error_context_invalid);
            return;
        }

        // The prototype must be an AdArchetype, or this cast throws ClassCastException.
        this.archetype = (AdArchetype) prototype;

        // Try to pick a preloaded ad, or load instantly.
        if (AdSdk.getInstance().isVideoPreloadable()) {
            // A non-null result is cast to AbsRewardedVideoAd below, so preloaded ads for this
            // archetype are expected to be of this type.
            AdDisplay ad = AdPreloader.takePreloaded(archetype);

            // If we have met a ready video ad, display it now.
            if (ad != null) {
                Logger.debug("======> Has preloaded ad, will use it");
                // Only the material is taken over; the archetype stays the one passed in, and
                // loadInstantly keeps its current value.
                this.material = ((AbsRewardedVideoAd) ad).getMaterial();

                // If we need to show network warning if not wifi.
                showWithNetworkCheck(activity, adListener);
                return;
            }
            Logger.debug("======> No preloaded ad, will load one instantly and show");
        } else {
            Logger.debug("======> Not preloadable, will load one instantly and show");
        }

        // Here, we have no alternative options to get an ad, just load an instantly
        // and display it.
        loadInstantly = true;
        // With loadInstantly true, the material may still be null here; both are passed on to the
        // SDK in AbsVideoAd.show.
        showWithNetworkCheck(activity, adListener);
    }

    /**
     * Unlike loadAndShow, this does not check SDK initialization and uses whatever archetype and
     * material this instance already holds.
     */
    @Override
    public void show(final Activity activity, AdListener adListener) {
        checkListener(adListener);

        showWithNetworkCheck(activity, adListener);
    }

    public static final class Prototype extends AdArchetype {

        /**
         * VideoCloseMode(false) makes immediateClosable return false, so the default close mode of
         * a rewarded video cannot be closed at once.
         */
        public Prototype() {
            // Rewarded video can not be closed manually in a default.
            mAdCloseMode = new AdCloseMode.VideoCloseMode(false);
        }

        @Override
        public AdDisplay incubate(AdMaterial data) {
            // Each call yields a new ad bound to this prototype, with loadInstantly false because
            // the material is already loaded.
            AbsVideoAd ad = new AbsRewardedVideoAd();
            ad.archetype = this;
            ad.material = data;
            ad.loadInstantly = false;
            return ad;
        }

        /**
         * The overrides narrow the return type to Prototype so chained calls keep access to
         * Prototype-specific members.
         */
        @Override
        public Prototype withCloseMode(AdCloseMode adCloseMode) {
            super.withCloseMode(adCloseMode);
            return this;
        }

        @Override
        public Prototype withRequest(AdRequest request) {
            super.withRequest(request);
            return this;
        }

        @Override
        public Prototype withUnitId(String id) {
            super.withUnitId(id);
            return this;
        }
    }
}
