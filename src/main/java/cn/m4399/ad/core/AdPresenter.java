/*
 * Base for an ad's on-screen presenter. show attaches the host activity and listener, reports the
 * first display to the material and an impression to the listener. Clicks on the close or content
 * views then drive closing or the material's action. dismiss ends the lifecycle by notifying the
 * listener once, then dropping the listener, activity and material, so later events reach no one.
 */
package cn.m4399.ad.core;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import cn.m4399.ad.R;
import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.support.ContextHolder;
import cn.m4399.support.Logger;

import java.lang.ref.WeakReference;

/**
 * Base class for presenting an ad, forwarding its lifecycle to an
 * {@link AdListener} and handling clicks on its views.
 */
public abstract class AdPresenter implements View.OnClickListener {
    /**
     * Held weakly so the presenter does not keep the activity alive; get may return null once the
     * activity is collected.
     */
    private WeakReference<Activity> activityRef;

    private AdListener adListener;
    /**
     * Guards the material's display event so it is sent only on the first show, while impressions
     * go out on every show.
     */
    private boolean adShown;

    protected final AdArchetype archetype;
    protected AdMaterial material;

    protected AdPresenter(AdArchetype archetype, AdMaterial material) {
        this.material = material;
        this.archetype = archetype;
    }

    private void notifyClicked() {
        Logger.debug("***** External Ad Lifecycle callback: onAdClicked ******");
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    private void notifyDismissed() {
        Logger.debug("***** External Ad Lifecycle callback: onAdDismiss ******");
        if (adListener != null) {
            // Remove listener following ad lifecycle.
            adListener.onAdDismissed();
            // Clearing the listener here makes a second dismiss skip the callback, so
            // onAdDismissed fires at most once per listener set by show.
            adListener = null;
        }
    }

    private void notifyImpressed() {
        Logger.debug("***** External Ad Lifecycle callback: onAdImpressed ******");
        if (adListener != null) {
            adListener.onAdImpressed();
        }
    }

    public void show(@NonNull Activity activity, @NonNull AdListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.adListener = listener;

        if (!adShown) {
            material.onAdEvent(1);
            adShown = true;
        }
        notifyImpressed();
    }

    protected final void notifyHided(boolean userAction) {
        Logger.debug("***** External Ad Lifecycle callback: onAdHided ******");
        if (adListener != null) {
            adListener.onAdHided(userAction);
        }
    }

    protected final Context getContext() {
        return ContextHolder.getContext();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.m4399ad_id_view_close_ad) {
            close();

        } else if (id == R.id.m4399ad_id_view_ad_content) {
            notifyClicked();
            // After dismiss both material and listener are null, so a late content click does
            // nothing; otherwise the action uses the activity stored by show, which must have run
            // before.
            if (material != null) {
                material.onAdEvent(2);
                material.onAdAction(activityRef.get());
            }
        }
    }

    /**
     * The close button's action; a presenter may close by hiding instead of dismissing.
     */
    public void close() {
        dismiss();
    }

    public void dismiss() {
        notifyDismissed();
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        material = null;
    }

    /**
     * @param material Loaded material
     */
    public void onMaterialLoaded(@NonNull AdMaterial material) {
        Logger.debug("load ad data success: %s", material);

        this.material = material;
    }

    /**
     * The size and layout calculator subclasses must provide.
     *
     * @return {@link AdSizeProvider}
     */
    public abstract AdSizeProvider createAdSpec();

}
