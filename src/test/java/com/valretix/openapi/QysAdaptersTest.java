/*
 * Sends interstitial, video, banner, template and splash loads through AdProxyFactory for blocks
 * served by one network, and expects each to end in a failure callback. The first test chains the
 * four non-splash loads and waits on a running total of events. The splash test shows that the
 * failure comes only after onReady.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calsator.libs.config.ErrorCode;
import com.valretix.ads.api.AdSlot;
import com.valretix.openapi.base.AdProxyFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Await;

/**
 * The QYS adapters through the mediation: each drives the QYS SDK, whose package-name check refuses every load (the
 * stand-in's registration never names this app).
 */
@RunWith(RobolectricTestRunner.class)
public class QysAdaptersTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Named errors, but it is passed as the recorder's list of loaded ads.
     */
    private final List<Object> errors = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        MediationTests.init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <T> T recorder(Class<T> type) {
        return MediationTests.recorder(type, events, errors);
    }

    @Test
    public void interstitialVideoBannerAndTemplateLoadsAreRefused() {
        List<String> messages = new ArrayList<>();
        // A hand-written callback is used here so the failure message is kept; it must contain the
        // package-name error code.
        new AdProxyFactory().interstitialObtain(activity, "interstitial-8", new MGInterstitialAd.InterstitialCallback() {
            public void onLoaded() { }
            public void onLoadFailed(int code, String msg) { events.add("onLoadFailed"); messages.add(msg); }
            public void onShow() { }
            public void onShowFailed(int code, String msg) { }
            public void onClick() { }
            public void onClose() { }
        }).load();
        Await.until(() -> events.contains("onLoadFailed"));
        assertTrue(messages.get(0), messages.get(0).contains(String.valueOf(ErrorCode.PACKAGE_NAME_ERROR.getCode())));
        new AdProxyFactory().videoObtain(activity, "video-4", recorder(MGVideoAd.VideoCallback.class)).load();
        // The video callback's failure method is named onLoadedFailed, so that is the name the
        // recorder logs.
        Await.until(() -> events.contains("onLoadedFailed"));
        new AdProxyFactory().bannerObtain(activity, new AdSlot.Builder().setBlockId("banner-4").build(),
                recorder(MGBannerAd.BannerAdCallback.class)).load();
        new AdProxyFactory().expressAdObtain(activity, new AdSlot.Builder().setBlockId("template-3").build(),
                recorder(MGExpressAd.ExpressAdLoadCallback.class)).load();
        // The banner and template loads are awaited together by total count, and the full list
        // then fixes their order.
        Await.until(() -> events.size() == 4);
        assertEquals("[onLoadFailed, onLoadedFailed, onLoadFailed, onLoadFailed]", events.toString());
    }

    @Test
    public void splashIsRefusedWhenItWouldShow() {
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        // The splash gets a null skip view; the expected order means it reports ready before it
        // fails.
        new AdProxyFactory().splashObtain(activity, "splash-4", container, null,
                recorder(MGSplashAd.SplashCallback.class)).loadAndShow();
        Await.until(() -> events.contains("onFailed"));
        assertEquals("[onReady, onFailed]", events.toString());
    }
}
