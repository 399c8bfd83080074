/*
 * Runs interstitial, splash and banner ads of one network through AdProxyFactory, where the
 * network's SDK shows full-screen ads in its own XyAdActivity. Robolectric records activity starts
 * but does not launch them. adScreen therefore takes the started intent, checks its target, and
 * builds that activity itself. The tests click inside the ad, destroy or time out the screen, and
 * check callbacks, the landing page opened and the tracking requests seen by the test server.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valretix.ads.api.AdSlot;
import com.valretix.openapi.base.AdProxyFactory;
import com.xy.sdk.XyAdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Await;
import standin.StandInServer;

/** The XinYi adapters through the mediation, on the XinYi SDK and the stand-in XinYi API. */
@RunWith(RobolectricTestRunner.class)
public class XinYiAdaptersTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private ViewGroup screen;

    @Before
    public void setUp() throws Exception {
        MediationTests.init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = activity.findViewById(android.R.id.content);
    }

    private <T> T recorder(Class<T> type) {
        return MediationTests.recorder(type, events, new ArrayList<>());
    }

    /** The XinYi ad screen the SDK started. */
    private ActivityController<XyAdActivity> adScreen() {
        // Waits until an activity start has been recorded and takes its intent.
        Intent intent = Await.next(() -> shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(XyAdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(XyAdActivity.class, intent).setup();
    }

    /**
     * The clickable element is the second child of the given view's first child.
     */
    private static void tap(ViewGroup ad) {
        ((ViewGroup) ad.getChildAt(0)).getChildAt(1).performClick();
    }

    @Test
    public void interstitialShowsItsCreativeFullScreen() {
        MGInterstitialAd ad = new AdProxyFactory().interstitialObtain(activity, "interstitial-7",
                recorder(MGInterstitialAd.InterstitialCallback.class));
        ad.load();
        Await.until(() -> events.contains("onLoaded"));
        ad.show();
        ActivityController<XyAdActivity> screen = adScreen();
        tap(screen.get().findViewById(android.R.id.content));
        // Tapping opens the landing page, so the next started activity must carry its address as
        // data.
        assertEquals("http://127.0.0.1:18399/xinyi/landing.html",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        // The close is checked only after the ad screen is destroyed.
        screen.destroy();
        assertEquals("[onLoaded, onShow, onClick, onClose]", events.toString());
        // Waits for exactly two tracking requests, then checks there is one impression and one
        // click.
        Await.until(() -> StandInServer.requests("/xinyi/track/").size() == 2);
        assertEquals(1, StandInServer.requests("/xinyi/track/impression?ts=").size());
        assertEquals(1, StandInServer.requests("/xinyi/track/click?ms=").size());
        // The ad request is compared with its oaid parameter and everything after it removed, so
        // the check does not depend on the device id.
        assertEquals("GET /xinyi/ad?unit=xy-interstitial&type=0&app=com.ND.m4399",
                StandInServer.requests("/xinyi/ad").get(0).replaceAll("&oaid=.*", ""));
    }

    @Test
    public void splashClosesItselfAfterItsTime() {
        new AdProxyFactory().splashObtain(activity, "splash-3", new FrameLayout(activity), null,
                recorder(MGSplashAd.SplashCallback.class)).loadAndShow();
        Await.until(() -> events.contains("onReady"));
        ActivityController<XyAdActivity> screen = adScreen();
        // The show is logged once the ad screen starts.
        assertEquals("[onReady, onShow]", events.toString());
        // Six seconds of looper time lets the splash run out, so its screen must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(true, screen.get().isFinishing());
        screen.destroy();
        assertEquals("[onReady, onShow, onClose]", events.toString());
    }

    @Test
    public void bannerLoadsItsAdInTheHostsContainerUntilClosed() {
        MGBannerAd banner = new AdProxyFactory().bannerObtain(activity, new AdSlot.Builder().setBlockId("banner-3").build(),
                recorder(MGBannerAd.BannerAdCallback.class));
        banner.load();
        Await.until(() -> events.contains("onLoaded"));
        FrameLayout container = new FrameLayout(activity);
        screen.addView(container);
        banner.show(container);
        Await.until(() -> events.contains("onShow"));
        ViewGroup holder = (ViewGroup) container.getChildAt(0);
        ((ViewGroup) holder.getChildAt(0)).getChildAt(1).performClick();
        ((ViewGroup) holder.getChildAt(0)).getChildAt(2).performClick();
        assertEquals("[onLoaded, onShow, onClick, onCLose]", events.toString());
        // After closing, the holder must be detached from the container.
        assertNull(holder.getParent());
    }
}
