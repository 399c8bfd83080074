package cn.m4399.ad.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import cn.m4399.ad.api.AdDisplay;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.core.AdPresenter;

/**
 * A view to display the ad according to the logic of {@link AdPresenter}.
 */
public class BannerAdView extends FrameLayout implements AdDisplay {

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
}
