/*
 * Drives the mediation's AdProxyFactory end to end under Robolectric. Each test obtains one ad
 * format for a block id, loads or shows it, and logs every callback it receives as a string.
 * Await.until blocks until an expected event appears. The test then checks the full event order
 * and, through MediationTests.reports, the sorted event-type codes sent to the test server for
 * that block. setUp re-initialises the SDK before each test, so each test starts with an empty
 * request log.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.listener.VideoEventListener;
import com.valretix.openapi.base.AdProxyFactory;
import com.valretix.room_sigmob.platform.video.SigMobVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdProxyFactoryTest {
    /**
     * Filled by the callbacks in call order. JUnit creates a new test object for each test method,
     * so the list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so the server is up, its request log is clear and the
        // SDK is initialised before any ad is obtained.
        MediationTests.init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Shared by the video tests. A load failure keeps both code and message, while a play failure
     * keeps only the code, which is what the expected strings match.
     */
    private final MGVideoAd.VideoCallback video = new MGVideoAd.VideoCallback() {
        public void onLoaded() { events.add("loaded"); }
        public void onLoadedFailed(int code, String msg) { events.add("loadFailed " + code + " " + msg); }
        public void onPlayFailed(int code, String msg) { events.add("playFailed " + code); }
        public void onPlay() { events.add("play"); }
        public void onClick() { events.add("click"); }
        public void onReward(boolean complete) { events.add("reward " + complete); }
        public void onClose() { events.add("close"); }
    };

    @Test
    public void initFindsTheDeviceIds() {
        assertTrue(ValreTixAdSDK.isSdkReady());
        // 36 characters is the expected length of the OAID that the SDK found during init.
        assertEquals(36, ValreTixAdSDK.getIds().getOAID().length());
    }

    @Test
    public void splashShowsInTheHostsContainerUntilItCloses() {
        FrameLayout container = new FrameLayout(activity);
        View skip = new View(activity);
        // The skip view is handed to the splash, and the assertion below expects the splash to
        // hide it once shown.
        new AdProxyFactory().splashObtain(activity, "splash-1", container, skip, new MGSplashAd.SplashCallback() {
            public void onReady() { events.add("ready"); }
            public void onFailed(int code, String msg) { events.add("failed " + code); }
            public void onShow() { events.add("show"); }
            public void onClose() { events.add("close"); }
            public void onTick(long millisUntilFinished) { events.add("tick"); }
            public void onClick() { events.add("click"); }
        }).loadAndShow();
        Await.until(() -> events.contains("show"));
        assertEquals(View.GONE, skip.getVisibility());
        // The first child of the container is the view the splash added, and clicking it must log
        // click before close.
        container.getChildAt(0).performClick();
        Await.until(() -> events.contains("close"));
        assertEquals("[ready, show, click, close]", events.toString());
        // Waits for six reports for this block, then compares their codes.
        assertEquals("03 04 05 06 07 14", MediationTests.reports("splash-1", 6));
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        MGInterstitialAd ad = new AdProxyFactory().interstitialObtain(activity, "interstitial-1",
                new MGInterstitialAd.InterstitialCallback() {
                    public void onLoaded() { events.add("loaded"); }
                    public void onLoadFailed(int code, String msg) { events.add("loadFailed " + code); }
                    public void onShow() { events.add("show"); }
                    public void onShowFailed(int code, String msg) { events.add("showFailed " + code); }
                    public void onClick() { events.add("click"); }
                    public void onClose() { events.add("close"); }
                });
        // Not valid until a load has succeeded.
        assertFalse(ad.isValid());
        ad.load();
        Await.until(() -> events.contains("loaded"));
        assertTrue(ad.isValid());
        ad.show();
        Await.until(() -> events.contains("close"));
        assertEquals("[loaded, show, close]", events.toString());
        assertEquals("03 04 05 07 14", MediationTests.reports("interstitial-1", 5));
    }

    @Test
    public void rewardedVideoLoadsPlaysAndRewards() {
        MGVideoAd ad = new AdProxyFactory().videoObtain(activity, "video-1", video);
        // Showing before any load fails at once with code 1020. The assertion runs with no
        // waiting, so the failure callback must be synchronous.
        ad.show();
        assertEquals("[playFailed 1020]", events.toString());
        ad.load();
        Await.until(() -> events.contains("loaded"));
        ad.show();
        Await.until(() -> events.contains("close"));
        assertEquals("[playFailed 1020, loaded, play, reward true, close]", events.toString());
        // The video adapter learns our block id only when it shows.
        assertEquals("05 07 08 14", MediationTests.reports("video-1", 4));
        // The first report request must carry the network id and version of the adapter that
        // served the video.
        assertTrue(StandInServer.requests("/valretix/report").get(0).contains("dspId=Sigmob&dspVersion=2.15.0"));
    }

    @Test
    public void aBlockWithNoNetworkFailsToLoad() {
        // No network is configured for this block, so the load must fail with the CONFIG_ERROR
        // ordinal as its code and a message naming the block.
        new AdProxyFactory().videoObtain(activity, "no-such-block", video).load();
        shadowIdle();
        assertEquals("[loadFailed " + ValretixAdsError.CONFIG_ERROR.ordinal() + " no network for no-such-block]",
                events.toString());
    }

    @Test
    public void anEmptyBlockIdFailsToLoadWithMinusOne() {
        // An empty block id must fail with code -1, for both the express load and the feed load.
        new AdProxyFactory().expressAdObtain(activity, new AdSlot.Builder().setBlockId("").build(),
                failures(MGExpressAd.ExpressAdLoadCallback.class)).load();
        new AdProxyFactory().feedAdObtain(activity, new FeedAdParams("", 300, 200),
                failures(MGFeedAd.FeedADLoadCallback.class)).load();
        shadowIdle();
        assertEquals("[onLoadFailed -1, onLoadFailed -1]", events.toString());
    }

    /** A load callback that records each call with its first argument. */
    private <T> T failures(Class<T> type) {
        // The proxy answers every interface method by logging its name and args[0], so it assumes
        // every call has at least one argument.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> events.add(method.getName() + " " + args[0])));
    }

    @Test
    public void aSigmobVideoAdapterPlaysTheBlockOfItsLastPreload() {
        // Calls the video adapter directly, without the factory; ads passed to onLoaded go into a
        // throwaway list.
        VideoEventListener listener = MediationTests.recorder(VideoEventListener.class, events, new ArrayList<>());
        SigMobVideo adapter = new SigMobVideo();
        adapter.preload(activity, "sigmob-app-key", "sigmob-reward", "sigmob-app-id", listener);
        Await.until(() -> events.contains("onAdLoaded"));
        // Cleared so that the next wait can only be satisfied by the second preload's onAdLoaded.
        events.clear();
        adapter.preload(activity, "sigmob-app-key", "sigmob-other", "sigmob-app-id", listener);
        Await.until(() -> events.contains("onAdLoaded"));
        // The block shown is the one from the last preload, and it must start the video rather
        // than fail.
        adapter.show(activity, "sigmob-other", "video-1");
        // Waits for either outcome, so a failure ends the wait at once and the assertion message
        // prints the events.
        Await.until(() -> events.contains("onVideoStarted") || events.contains("onPlayFailed"));
        assertTrue(events.toString(), events.contains("onVideoStarted"));
    }

    private static void shadowIdle() {
        // Advances the main looper by 10 ms so callbacks posted to it run before the assertions.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
