/*
 * Runs two networks' adapters through AdProxyFactory under Robolectric: interstitial, video,
 * native and template ads from one network, and banner, interstitial and video ads from the other.
 * Recorder proxies from MediationTests log callback names into events and ads from onLoaded into
 * loaded. Two helpers cover the load, show and close flow for interstitial and video blocks. Two
 * tests call adapters directly to check repeated loads: a banner that reloads and an interstitial
 * preloaded twice in a row.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.ads.api.NativeData;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.core.config.SupplierConfig;
import com.valretix.openapi.base.AdProxyFactory;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.room_uniplay.platform.banner.UniplayBanner;
import com.valretix.room_uniplay.platform.interstitial.UniplayInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Await;

/** The KuaiShou and Uniplay adapters through the mediation, on their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class KuaiShouUniplayAdaptersTest {
    private final List<String> events = new ArrayList<>();
    private final List<Object> loaded = new ArrayList<>();
    private Activity activity;
    private ViewGroup screen;

    @Before
    public void setUp() throws Exception {
        MediationTests.init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = activity.findViewById(android.R.id.content);
    }

    private <T> T recorder(Class<T> type) {
        return MediationTests.recorder(type, events, loaded);
    }

    /**
     * Clears events first, so the caller's assertion sees only this interstitial's callbacks. Then
     * it waits for onLoaded, shows the ad, and waits for onClose.
     */
    private MGInterstitialAd showInterstitial(String blockId) {
        events.clear();
        MGInterstitialAd ad = new AdProxyFactory().interstitialObtain(activity, blockId,
                recorder(MGInterstitialAd.InterstitialCallback.class));
        ad.load();
        Await.until(() -> events.contains("onLoaded"));
        ad.show();
        Await.until(() -> events.contains("onClose"));
        return ad;
    }

    /**
     * Does not clear events, so the order check only holds when this is the first ad of the test.
     */
    private void playVideo(String blockId) {
        MGVideoAd ad = new AdProxyFactory().videoObtain(activity, blockId, recorder(MGVideoAd.VideoCallback.class));
        ad.load();
        Await.until(() -> events.contains("onLoaded"));
        ad.show();
        Await.until(() -> events.contains("onClose"));
        assertEquals("[onLoaded, onPlay, onReward, onClose]", events.toString());
    }

    @Test
    public void kuaiShouInterstitialsShowTheirFullScreenVideo() {
        // Two blocks of the same network are shown one after the other; only the second block's
        // reports are checked.
        showInterstitial("interstitial-4");
        assertEquals("[onLoaded, onShow, onClose]", events.toString());
        showInterstitial("interstitial-5");
        assertEquals("[onLoaded, onShow, onClose]", events.toString());
        assertEquals("03 04 05 07 14", MediationTests.reports("interstitial-5", 5));
    }

    @Test
    public void kuaiShouVideoRewards() {
        playVideo("video-2");
    }

    @Test
    public void kuaiShouNativeAdsBindToTheHostsViews() {
        // setAdCount(2) asks for two ads, and both must arrive in a single onLoaded.
        new AdProxyFactory().nativeAdObtain(activity, new AdSlot.Builder().setBlockId("native-2").setAdCount(2).build(),
                recorder(MGNativeAd.NativeAdLoadCallback.class)).load();
        Await.until(() -> events.contains("onLoaded"));
        assertEquals(2, loaded.size());
        NativeData ad = (NativeData) loaded.get(0);
        // The first ad's description must match the expected text.
        assertEquals("KuaiShou ad 3001", ad.getDescription());
        NativeAdContainer container = new NativeAdContainer(activity);
        container.addView(new View(activity));
        screen.addView(container);
        ad.bindAdToView(container, Collections.<View>emptyList(), Collections.<View>emptyList(),
                recorder(MGNativeAd.NativeAdInteractCallback.class));
        container.performClick();
        Await.until(() -> events.contains("onClick"));
        assertEquals("[onLoaded, onShow, onClick]", events.toString());
    }

    @Test
    public void kuaiShouTemplateAdsShowOnceAttached() {
        new AdProxyFactory().expressAdObtain(activity, new AdSlot.Builder().setBlockId("template-2").build(),
                recorder(MGExpressAd.ExpressAdLoadCallback.class)).load();
        Await.until(() -> events.contains("onLoaded"));
        ExpressNativeAdData ad = (ExpressNativeAdData) loaded.get(0);
        ad.setNativeAdInteractionListener(recorder(MGExpressAd.ExpressAdInteractCallback.class));
        View view = ad.getExpressNativeAdView();
        screen.addView(view);
        ad.render();
        view.performClick();
        // There is no wait after the click, so render, show and click callbacks must all have run
        // before this line.
        assertEquals("[onLoaded, onShow, onClick]", events.toString());
        assertEquals("03 04 05 06 14", MediationTests.reports("template-2", 5));
    }

    @Test
    public void uniplayBannerShowsInTheHostsContainer() {
        MGBannerAd banner = new AdProxyFactory().bannerObtain(activity, new AdSlot.Builder().setBlockId("banner-2").build(),
                recorder(MGBannerAd.BannerAdCallback.class));
        banner.load();
        Await.until(() -> events.contains("onLoaded"));
        FrameLayout container = new FrameLayout(activity);
        // The container gets a 300 by 50 layout, and the check below expects the banner to leave
        // its width at 300.
        screen.addView(container, new FrameLayout.LayoutParams(300, 50));
        banner.show(container);
        Await.until(() -> events.contains("onShow"));
        ViewGroup holder = (ViewGroup) container.getChildAt(0);
        // Clicks the first child of the holder view the banner put in the container.
        holder.getChildAt(0).performClick();
        assertEquals(300, container.getLayoutParams().width);
        assertEquals("[onLoaded, onShow, onClick]", events.toString());
    }

    @Test
    public void aUniplayBannerLoadedAgainIsReadyAgain() {
        UniplayBanner adapter = new UniplayBanner();
        // Uses the first supplier config for the block and null for the second argument. The
        // listener logs only the lifecycle code, and clicks are ignored.
        adapter.setUp(SupplierConfig.get("banner-2", "Banner").get(0), null, new BaseBannerPlatform.LifeCycleListener() {
            public void onLifeCycle(BaseBannerPlatform platform, int code, String msg) {
                events.add(String.valueOf(code));
            }

            public void onClick(BaseBannerPlatform platform) {
            }
        });
        adapter.load(activity);
        // Each load must log two codes, and loading again must repeat the same pair, 10 then 11.
        Await.until(() -> events.size() == 2);
        adapter.load(activity);
        Await.until(() -> events.size() == 4);
        assertEquals("[10, 11, 10, 11]", events.toString());
    }

    @Test
    public void uniplayInterstitialShowsAndRefusesALoadWithinSevenSeconds() {
        showInterstitial("interstitial-6");
        assertEquals("[onLoaded, onShow, onClose]", events.toString());

        // After a full show, the adapter is preloaded twice with no looper time advanced between
        // the two calls. The first must reach onCacheReady and the second must fail.
        UniplayInterstitial adapter = new UniplayInterstitial();
        InterstitialAdEventListener listener = MediationTests.recorder(InterstitialAdEventListener.class, events, loaded);
        events.clear();
        adapter.preload(activity, "uniplay-app-key", "b", "", "interstitial-6", listener);
        Await.until(() -> events.contains("onCacheReady"));
        adapter.preload(activity, "uniplay-app-key", "b", "", "interstitial-6", listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onCacheReady, onAdFailed]", events.toString());
    }

    @Test
    public void uniplayVideoRewards() {
        playVideo("video-3");
        // Four report codes are awaited for this video block.
        assertEquals("05 07 08 14", MediationTests.reports("video-3", 4));
    }
}
