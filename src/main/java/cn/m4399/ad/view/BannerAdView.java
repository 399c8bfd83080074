package cn.m4399.ad.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdDisplay;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.MobileAds;
import cn.m4399.ad.banner.BannerAdPresenter;
import cn.m4399.ad.core.AdPresenter;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.support.ContextHolder;

/**
 * A view to display the ad according to the logic of {@link AdPresenter}.
 */
public class BannerAdView extends FrameLayout implements AdDisplay {

    /**
     * Set only by Prototype.incubate. A view made with the constructor alone has no presenter, so
     * dismiss and show would throw NullPointerException.
     */
    private AdPresenter delegate;

    @Override
    public void dismiss() {
        delegate.dismiss();
    }

    @Override
    public void show(Activity activity, AdListener listener) {
        delegate.show(activity, listener);
    }

    public BannerAdView(@NonNull Context context) {
        super(context);
    }

    /**
     * The banner ad of a unit: a loaded ad is a {@link MobileAds.Banner} shown by its presenter.
     */
    public static final class Prototype extends AdArchetype {
        @Override
        public AdDisplay incubate(AdMaterial material) {
            // MobileAds.Banner must be a BannerAdView for this cast to hold. The presenter gets
            // the view, this prototype and the material.
            MobileAds.Banner banner = new MobileAds.Banner(ContextHolder.getContext());
            ((BannerAdView) banner).delegate = new BannerAdPresenter(banner, this, material);
            return banner;
        }
    }
}
