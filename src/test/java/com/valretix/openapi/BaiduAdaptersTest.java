/*
 * Runs banner, native, template, feed, interstitial and splash ads of one network through
 * AdProxyFactory under Robolectric. Callbacks are dynamic-proxy recorders from MediationTests.
 * They append each method name to events, and for onLoaded they add the delivered ads to loaded,
 * which the native, template and feed tests cast to their data types. Each test attaches the ad's
 * views under the activity's content view, clicks them, and checks the callback order and, for
 * most formats, the sorted report codes sent for the block.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.ads.api.NativeData;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.openapi.base.AdProxyFactory;
import com.valretix.room_baidu.platform.interstitial.BaiduInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Await;

/** The Baidu adapters through the mediation, on the Baidu stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BaiduAdaptersTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Ads delivered by onLoaded, in delivery order.
     */
    private final List<Object> loaded = new ArrayList<>();
    private Activity activity;
    private ViewGroup screen;

    @Before
    public void setUp() throws Exception {
        MediationTests.init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity's content view; containers are added here so the ad views sit in an
        // attached hierarchy.
        screen = activity.findViewById(android.R.id.content);
    }

    private <T> T recorder(Class<T> type) {
        return MediationTests.recorder(type, events, loaded);
    }

    /**
     * Every slot built here is 600 by 300; only the block id varies.
     */
    private static AdSlot slot(String blockId) {
        return new AdSlot.Builder().setBlockId(blockId).setAdSize(new AdSlot.ADSize(600, 300)).build();
    }

    @Test
    public void bannerLoadsShowsClicksAndCloses() {
        MGBannerAd banner = new AdProxyFactory().bannerObtain(activity, slot("banner-1"), recorder(MGBannerAd.BannerAdCallback.class));
        banner.load();
        Await.until(() -> events.contains("onLoaded"));
        assertTrue(banner.isValid());
        FrameLayout container = new FrameLayout(activity);
        screen.addView(container);
        banner.show(container);
        Await.until(() -> events.contains("onShow"));
        // Shown again, as after a rotation: still one display for the load.
        screen.removeView(container);
        screen.addView(container);
        // Runs what the detach and reattach posted before the click.
        shadowOf(Looper.getMainLooper()).idle();
        // The banner wraps its ad in a holder view, and the click goes to the holder's first
        // child.
        ViewGroup holder = (ViewGroup) container.getChildAt(0);
        holder.getChildAt(0).performClick();
        // Nothing else in the test can produce the close event, so destroy is what logs it.
        banner.destroy();
        // The recorder logs method names exactly as declared, so the expected close entry is
        // spelled onCLose.
        assertEquals("[onLoaded, onShow, onClick, onCLose]", events.toString());
        // A single report, code 14, is expected for the banner block.
        assertEquals("14", MediationTests.reports("banner-1", 1));
    }

    @Test
    public void nativeAdsLoadAndReportTheirShowAndClick() {
        new AdProxyFactory().nativeAdObtain(activity, slot("native-1"), recorder(MGNativeAd.NativeAdLoadCallback.class)).load();
        Await.until(() -> events.contains("onLoaded"));
        // The first ad delivered by onLoaded.
        NativeData ad = (NativeData) loaded.get(0);
        assertEquals("Baidu ad baidu-native", ad.getTitle());
        NativeAdContainer container = new NativeAdContainer(activity);
        container.addView(new View(activity));
        screen.addView(container);
        ad.bindAdToView(container, Collections.<View>emptyList(), Collections.<View>emptyList(),
                recorder(MGNativeAd.NativeAdInteractCallback.class));
        // The expected order puts onShow before onClick, so binding to an attached container must
        // already count as a show.
        container.performClick();
        Await.until(() -> events.contains("onClick"));
        assertEquals("[onLoaded, onShow, onClick]", events.toString());
        assertEquals("03 04 05 06 14", MediationTests.reports("native-1", 5));
    }

    @Test
    public void templateAdsRenderThenReportShowAndClick() {
        new AdProxyFactory().expressAdObtain(activity, slot("template-1"), recorder(MGExpressAd.ExpressAdLoadCallback.class)).load();
        Await.until(() -> events.contains("onLoaded"));
        ExpressNativeAdData ad = (ExpressNativeAdData) loaded.get(0);
        // Registered before the view is attached and rendered, so the expected onShow and onClick
        // reach the recorder.
        ad.setNativeAdInteractionListener(recorder(MGExpressAd.ExpressAdInteractCallback.class));
        View view = ad.getExpressNativeAdView();
        screen.addView(view);
        // Rendering happens after the view is attached to the screen.
        ad.render();
        view.performClick();
        Await.until(() -> events.contains("onClick"));
        assertEquals("[onLoaded, onShow, onClick]", events.toString());
    }

    @Test
    public void feedAdsBindToTheHostsViewsAndCountAClickOnce() {
        new AdProxyFactory().feedAdObtain(activity, new FeedAdParams("feed-1", 300, 200),
                recorder(MGFeedAd.FeedADLoadCallback.class)).load();
        Await.until(() -> events.contains("onLoaded"));
        MGFeedData ad = (MGFeedData) loaded.get(0);
        FrameLayout container = new FrameLayout(activity);
        screen.addView(container);
        // screen is passed as the root and container as the view to register, so a click on
        // container counts as the ad click.
        ad.registerView(screen, container, Collections.<View>emptyList(), Collections.<View>emptyList(),
                recorder(MGFeedAd.FeedADInteractCallback.class));
        container.performClick();
        Await.until(() -> events.contains("onClick"));
        // Idles after the click so that a second click callback, if posted, would be logged; the
        // expected list has only one onClick.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onLoaded, onShow, onClick]", events.toString());
        assertEquals("03 04 05 06 14", MediationTests.reports("feed-1", 5));
    }

    /**
     * Loads, waits for onLoaded, shows, then idles the looper so that the dialog exists before the
     * caller looks for it.
     */
    private MGInterstitialAd interstitial(String blockId) {
        MGInterstitialAd ad = new AdProxyFactory().interstitialObtain(activity, blockId,
                recorder(MGInterstitialAd.InterstitialCallback.class));
        ad.load();
        Await.until(() -> events.contains("onLoaded"));
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        return ad;
    }

    @Test
    public void anInterstitialShownWithoutAnAdFails() {
        // Calls the interstitial adapter directly and shows right after preload with no wait; each
        // of the two calls is expected to fail.
        BaiduInterstitial adapter = new BaiduInterstitial();
        adapter.preload(activity, "", "b", "", "interstitial-2", recorder(InterstitialAdEventListener.class));
        adapter.show(activity, "", "interstitial-2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onAdFailed, onAdFailed]", events.toString());
    }

    @Test
    public void interstitialShowsInADialogUntilDismissed() {
        interstitial("interstitial-2");
        // The interstitial is shown in a dialog. Clicking the first child of its content view is
        // the ad click, and dismissing the dialog is the close.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onLoaded, onShow, onClick, onClose]", events.toString());
    }

    @Test
    public void aNativeAdShowsAsAnInterstitialTheMediationRenders() {
        interstitial("interstitial-3");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For this block the clickable view is one level deeper, as the first child of the dialog
        // content's first child.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        content.performClick();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onLoaded, onShow, onClick, onClose]", events.toString());
        // Four reports are awaited for this block.
        assertEquals("03 04 06 14", MediationTests.reports("interstitial-3", 4));
    }

    @Test
    public void splashCountsDownAndClosesOnce() {
        FrameLayout container = new FrameLayout(activity);
        screen.addView(container);
        new AdProxyFactory().splashObtain(activity, "splash-2", container, new View(activity),
                recorder(MGSplashAd.SplashCallback.class)).loadAndShow();
        Await.until(() -> events.contains("onShow"));
        // Advances six seconds of looper time so the countdown runs out; it must tick at least
        // once and close exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("onReady", events.get(0));
        assertTrue(events.toString(), events.contains("onTick"));
        assertEquals(1, Collections.frequency(events, "onClose"));
        // Code 07 may appear once or more between 05 and 14.
        assertTrue(MediationTests.reports("splash-2", 5).matches("03 04 05 (07 )+14"));
        // At least one report must name the network in its dspId.
        assertTrue(standin.StandInServer.requests("/valretix/report").stream().anyMatch(r -> r.contains("dspId=Baidu3")));
    }
}
