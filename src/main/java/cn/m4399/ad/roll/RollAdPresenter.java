/*
 * Shows an image ad inside a RollAdView that sits in a host container, and hides or tears it down.
 * The constructor empties and hides the view. setRollScale sets the scale and the container; it
 * must be called before show for the scale to reach the renderer, and hiding removes the view from
 * that container. show inflates the material through RollImageRenderer, fades it in, and then sets
 * up the close view: a countdown timer in auto-close mode, or a close image otherwise. dismiss
 * calls the base dismiss only while the ad is visible, and always destroys.
 */
package cn.m4399.ad.roll;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.m4399.ad.R;
import cn.m4399.ad.core.AdPresenter;
import cn.m4399.ad.core.AdRenderer;
import cn.m4399.ad.core.AdSizeProvider;
import cn.m4399.ad.render.RollImageRenderer;
import cn.m4399.ad.sizing.InterstitialSizeSpec;
import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.view.RollAdView;
import cn.m4399.support.Logger;

/**
 * Presenter of the roll AD.
 */
public class RollAdPresenter extends AdPresenter {
    private ViewGroup container;
    /**
     * Stays 1 unless setRollScale receives a value in (0, 2].
     */
    private double scale = 1;
    private RollAdView rollView;
    private CountdownTimer closeTimer;

    public RollAdPresenter(RollAdView container, AdArchetype config,
                           AdMaterial adDataResponse) {
        super(config, adDataResponse);
        this.rollView = container;
        this.rollView.removeAllViews();
        // Kept GONE until show adds the content and makes it visible.
        this.rollView.setVisibility(View.GONE);
    }

    /**
     * Each step checks for null first, so a second call only logs again.
     */
    private void destroy() {
        if (null != rollView) {
            rollView.setVisibility(View.INVISIBLE);
            rollView.removeAllViews();
            rollView = null;
        }
        if (null != closeTimer) {
            closeTimer.cancel();
            closeTimer = null;
        }
        container = null;
        Logger.info("Roll ad is destroyed");
    }

    /**
     * Acts only while the ad is visible. userClick is true for a close-button click and false for
     * close().
     */
    private void hideRollAd(boolean userClick) {
        if (isRollVisible()) {
            rollView.setVisibility(View.INVISIBLE);
            container.removeView(rollView);
            notifyHided(userClick);
        }
    }

    private void setupCloseButton() {
        final AdCloseMode closeMode = archetype.getAdCloseMode();
        if (closeMode.isAutoClosable()) {
            TextView closeText = (TextView) rollView.findViewById(R.id.m4399ad_id_tv_close_ad);
            // The timer holds this presenter, so it calls dismiss when the countdown ends;
            // updateText shows the first number at once.
            closeTimer = new CountdownTimer(this, closeText, closeMode.getDelaySeconds(),
                    getContext().getString(R.string.m4399ad_fmt_close_ad_delayed));
            closeTimer.updateText();
        } else {
            final ImageButton closeButton = (ImageButton) rollView
                    .findViewById(R.id.m4399ad_id_view_close_ad);
            // In manual mode the close view comes from the image-button layout, so the cast holds.
            closeButton.setImageResource(R.drawable.m4399ad_ic_close_ad);
        }
    }

    /**
     * Scale the roll AD and set the container holding it.
     *
     * @param scale     The designated scale, ignored unless in (0, 2].
     * @param container The container holding the roll AD.
     */
    public void setRollScale(double scale, final ViewGroup container) {
        // Out-of-range values such as 0 or 2.5 leave the current scale unchanged, but the
        // container is stored in every case.
        if (scale > 0 && scale <= 2.0d) {
            this.scale = scale;
        }
        this.container = container;
    }

    @Override
    public AdSizeProvider createAdSpec() {
        return new InterstitialSizeSpec(R.dimen.m4399ad_interstitial_ad_width,
                R.dimen.m4399ad_interstitial_ad_height,
                R.integer.m4399ad_interstitial_ad_spec_width,
                R.integer.m4399ad_interstitial_ad_spec_height);
    }

    //======================================== open methods ==========================================

    /**
     * To close the roll AD.
     */
    public void close() {
        hideRollAd(false);
    }

    //======================================== control methods ======================================
    protected AdRenderer createContentRenderer() {
        // The scale is read here at show time, so a later setRollScale does not affect a renderer
        // that already exists.
        return new RollImageRenderer(scale);
    }

    protected boolean isRollVisible() {
        return null != rollView && rollView.getVisibility() == View.VISIBLE;
    }

    // ======================================== overrides methods =====================================
    @Override
    public void onClick(View v) {
        Logger.debug("--------------: %s, %s, %s, %s", R.id.m4399ad_id_view_close_ad, R.id
                .m4399ad_id_view_ad_content, v.getId(), v.getClass().getName());

        int viewId = v.getId();
        if (viewId == R.id.m4399ad_id_view_close_ad) {
            // Close ad
            hideRollAd(true);
        } else if (viewId == R.id.m4399ad_id_view_ad_content) {
            // Only clicks on the ad content reach the base handling; clicks on other ids are
            // ignored.
            super.onClick(v);
        }
    }

    /**
     * Show the roll AD.
     *
     * @param activity The host activity.
     * @param listener The AD callback.
     */
    @Override
    public void show(Activity activity, AdListener listener) {
        super.show(activity, listener);
        // Inflate the AD view.
        View adChild = material.inflate(this, createContentRenderer(),
                createAdSpec(), archetype);
        // Show roll ad
        rollView.removeAllViews();
        rollView.addView(adChild);
        rollView.setVisibility(View.VISIBLE);
        // Animation
        rollView.startAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.m4399ad_anim_fade_in));
        // Runs after the child is added, because the close view lookups search the inflated
        // content.
        setupCloseButton();
    }

    @Override
    public void dismiss() {
        // The base dismiss runs only while the ad is visible, but destroy runs in every case.
        if (isRollVisible()) {
            super.dismiss();
        }
        destroy();
    }
}
