/*
 * Shows a roll ad through a RollAdPresenter, and every ad call is delegated to it. The view starts
 * invisible, and that visibility is how a repeated show is detected. The four-argument show
 * attaches the view to the given container once. It then returns early if the view is already
 * visible; otherwise it hands the offset factor and container to the presenter before showing. The
 * delegate is set only by Prototype.incubate, so show, hide and dismiss need a view built there.
 */
package cn.m4399.ad.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdDisplay;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.MobileAds;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.roll.RollAdPresenter;
import cn.m4399.support.ContextHolder;
import cn.m4399.support.Logger;

/**
 * A view to display the roll ad according to the logic of {@link RollAdPresenter}.
 */
public class RollAdView extends FrameLayout implements AdDisplay {

    /**
     * Null until incubate assigns it.
     */
    private RollAdPresenter delegate;

    public RollAdView(@NonNull Context context) {
        super(context);
        // Starting invisible lets show tell "not yet shown" from "showing".
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void dismiss() {
        delegate.dismiss();
    }

    /**
     * Asks the presenter to close, whereas dismiss calls the presenter's dismiss.
     */
    public void hide() {
        delegate.close();
    }

    public void show(Activity activity, AdListener listener, ViewGroup container, double offsetFactor) {
        Logger.debug("******** show RollAdView, factor: %s, visible: %s, parent: %s",
                offsetFactor, getVisibility() == View.VISIBLE, container);

        if (container == null) {
            return;
        }

        // indexOfChild is negative when the view is not a child of this container, so the view is
        // added only once.
        if (container.indexOfChild(this)<0) {
            container.addView(this);
        } else {
            Logger.info("*************: this RollView already added!");
        }

        if (getVisibility() == View.VISIBLE) {
            Logger.info("*************: this RollView is Showing now!");
            return;
        }

        // The scale must be set before show so the presenter lays out against this container.
        delegate.setRollScale(offsetFactor, container);
        delegate.show(activity, listener);
    }

    @Override
    public void show(Activity activity, AdListener listener) {
        // This overload shows nothing; the roll ad needs a container and offset factor.
        Logger.warn("Use 'show(Activity, AdListener, ViewGroup, double)' instead");
    }

    /**
     * The roll ad of a unit: a loaded ad is a {@link MobileAds.Roll} shown by its presenter.
     */
    public static final class Prototype extends AdArchetype {
        @Override
        public AdDisplay incubate(AdMaterial material) {
            // The Roll is cast to this class so its private delegate can be set.
            MobileAds.Roll roll = new MobileAds.Roll(ContextHolder.getContext());
            ((RollAdView) roll).delegate = new RollAdPresenter(roll, this, material);
            return roll;
        }
    }
}
