/*
 * Presents an image ad inside a banner view. show first runs the base presenter's show, then
 * inflates the material with a one-image roll renderer sized from banner resources and puts the
 * result in place of whatever the banner held. dismiss empties the banner and drops the reference,
 * so a second dismiss only repeats the base call.
 */
package cn.m4399.ad.banner;

import android.app.Activity;
import android.view.View;

import cn.m4399.ad.R;
import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.core.AdPresenter;
import cn.m4399.ad.core.AdSizeProvider;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.render.RollImageRenderer;
import cn.m4399.ad.sizing.InterstitialSizeSpec;
import cn.m4399.ad.view.BannerAdView;

/**
 * Shows an image ad inside its banner view; the close button dismisses it.
 */
public class BannerAdPresenter extends AdPresenter {
    /**
     * Not final, because dismiss sets it to null.
     */
    private BannerAdView bannerView;

    public BannerAdPresenter(BannerAdView bannerView, AdArchetype archetype, AdMaterial material) {
        super(archetype, material);
        this.bannerView = bannerView;
    }

    @Override
    public AdSizeProvider createAdSpec() {
        // Banner width and height come from dimension resources, with two integer resources for
        // the ad's spec.
        return new InterstitialSizeSpec(R.dimen.m4399ad_banner_ad_width,
                R.dimen.m4399ad_banner_ad_height,
                R.integer.m4399ad_banner_ad_spec_width,
                R.integer.m4399ad_banner_ad_spec_height);
    }

    @Override
    public void show(Activity activity, AdListener listener) {
        super.show(activity, listener);
        View adChild = material.inflate(this, new RollImageRenderer(1), createAdSpec(), archetype);
        // Clears any earlier ad so the banner holds only the new one.
        bannerView.removeAllViews();
        bannerView.addView(adChild);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (bannerView != null) {
            bannerView.removeAllViews();
            bannerView = null;
        }
    }
}
