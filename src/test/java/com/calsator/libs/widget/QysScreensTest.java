/*
 * Exercises the QYS ad views and Activities in Robolectric against StandInServer. Listeners are
 * dynamic proxies that write each callback's method name into one events list, and EventBus
 * subscribers on the test add dialog, video and subscriber-exception entries to it. Ads are
 * fetched with the SDK's own signed requests and handed straight to the views, past the
 * package-name check that stops the loaders. Tests then wait on events, tracker hits or started
 * Activity Intents.
 */
package com.calsator.libs.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calsator.libs.QysTests;
import com.calsator.libs.R;
import com.calsator.libs.ad.AdViewListener;
import com.calsator.libs.ad.BannerAdListener;
import com.calsator.libs.ad.BannerAdLoader;
import com.calsator.libs.ad.MediaAdListener;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.event.DialogCallbackEvent;
import com.calsator.libs.event.EventFlags;
import com.calsator.libs.event.RewardVideoCallbackEvent;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.ui.activity.AdMediaVideoActivity;
import com.calsator.libs.ui.activity.DialogAdvertActivity;
import com.calsator.libs.ui.activity.VideoActivity;
import com.calsator.libs.ui.activity.WebAdActivity;
import com.calsator.libs.util.WebViewHelper;
import com.calsator.libs.widget.video.MyVideoView;
import com.calsator.libs.widget.video.PlayerCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Await;
import standin.StandInServer;

/** The QYS ad screens: their loads stop at the package-name check; behind it, the views show the server's ads. */
@RunWith(RobolectricTestRunner.class)
public class QysScreensTest {
    /**
     * Written by every listener proxy and every EventBus subscriber here, so tests read all
     * callbacks in the order recorded.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        QysTests.init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Proxies any listener interface so each call records its method name, and onAdError adds its
     * first argument, such as "onAdError" plus a code. Each call returns null, so the interfaces
     * used must have only void methods.
     */
    private <T> T recorder(Class<T> type) {
        InvocationHandler handler = (proxy, method, args) -> {
            events.add(method.getName() + (method.getName().equals("onAdError") ? " " + args[0] : ""));
            return null;
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    /** The slot's first ad, from the stand-in through the SDK's signed request. */
    private FlashBean ad(String slot) {
        List<String> data = new ArrayList<>();
        // Errors are ignored, so a slot that fails leaves data empty and the wait below unmet.
        AdRequestManager.getInstance().requestFlashAt("qys-app", slot, 640, 100, new RequestCallback() {
            @Override
            public void onSuccess(int requestCode, String content) {
                data.add(content);
            }

            @Override
            public void onError(int requestCode, int code, String msg) {
            }
        });
        Await.until(() -> !data.isEmpty());
        return FlashBean.parseJson(data.get(0)).get(0);
    }

    @Subscribe
    public void onDialogEvent(DialogCallbackEvent event) {
        events.add("dialog " + event.getType());
    }

    @Test
    public void loadsStopAtThePackageNameCheck() {
        // The loader's only callback, after the looper is idled, is onAdError with
        // PACKAGE_NAME_ERROR's code.
        new BannerAdLoader(activity, "qys-app", "banner-1", recorder(BannerAdListener.class)).loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onAdError " + ErrorCode.PACKAGE_NAME_ERROR.getCode() + "]", events.toString());
    }

    @Test
    public void bannerShowsItsImageReportsItAndOpensItsLandingPage() {
        FlashBean bean = ad("banner-1");
        ViewGroup screen = activity.findViewById(android.R.id.content);
        BannerAdView banner = (BannerAdView) LayoutInflater.from(activity).inflate(R.layout.qys_banner_ad, screen, false);
        screen.addView(banner);
        // The fetched bean goes straight to showAd, past the loader's gate.
        banner.showAd(bean, true, recorder(BannerAdListener.class));
        Await.until(() -> events.contains("onAdReady"));
        // Only the first hit's line is compared, with the width filled from the bean's view_width.
        assertEquals("GET /qys/track/imp?w=" + bean.view_width, QysTests.hits("imp", 1).replaceAll("\n.*", ""));
        // Clicking the image starts WebAdActivity with the landing URL in its webUrl extra and
        // sends a click hit.
        banner.findViewById(R.id.iv_banner).performClick();
        Intent page = Await.next(() -> shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(WebAdActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(QysTests.SERVER + "/landing.html", page.getStringExtra("webUrl"));
        assertTrue(QysTests.hits("clk", 1).startsWith("GET /qys/track/clk?x="));
        // The landing page's web view, as the page sets it up.
        WebView web = new WebView(activity);
        // WebViewHelper is built only for what it sets on the given WebView; mixed content must
        // end up never allowed.
        new WebViewHelper(activity, web);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void viewsMadeInCodeShowTheirAds() {
        ViewGroup screen = activity.findViewById(android.R.id.content);
        // Views made with a Context alone, not inflated, must still find their children and show
        // ads.
        BannerAdView banner = new BannerAdView(activity);
        screen.addView(banner);
        banner.showAd(ad("banner-1"), true, recorder(BannerAdListener.class));
        Await.until(() -> events.contains("onAdReady"));

        ApplyAdView apply = new ApplyAdView(activity);
        screen.addView(apply);
        // ApplyAdView fetches app-1 itself with a null listener; the wait ends when layout_main
        // turns visible.
        apply.start("qys-app", "app-1", null);
        Await.until(() -> apply.findViewById(R.id.layout_main).getVisibility() == View.VISIBLE);

        SplashAdView splash = new SplashAdView(activity);
        screen.addView(splash);
        // The splash is attached and removed again without a load.
        screen.removeView(splash);
        assertEquals(false, new MyVideoView(activity).isPlaying());
    }

    @Test
    public void aSplashViewLoadedAgainCountsDownAndClosesAgain() {
        SplashAdView splash = (SplashAdView) LayoutInflater.from(activity).inflate(R.layout.qys_splash_ad, null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(splash);
        // Each pass loads into the same view; six seconds of looper time lets the countdown close
        // it, so onClose counts reach 1, then 2.
        for (int load = 1; load <= 2; load++) {
            splash.load("qys-app", "banner-1", recorder(SplashAdView.SplashAdListener.class));
            Await.until(() -> events.contains("onSuccess"));
            // Removed so the second pass waits for a new onSuccess.
            events.remove("onSuccess");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals(load, Collections.frequency(events, "onClose"));
        }
    }

    @Test
    public void threePictureFeedAdRendersAgainWithItsThreePictures() throws Exception {
        // The query suffixes 1, 2 and 3 make three distinct image URLs.
        String image = QysTests.SERVER + "/media/ad.png?";
        FlashBean bean = FlashBean.parseJson(new JSONArray().put(new JSONObject().put("creativeType", 5)
                .put("imgUrlList", new JSONArray().put(image + 1).put(image + 2).put(image + 3))).toString()).get(0);
        MediaAdViewOwn feed = new MediaAdViewOwn(activity, null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(feed);
        // The same bean is shown twice on one view; each pass must add one onAdViewLoadSuccess and
        // keep the three image URLs.
        for (int render = 1; render <= 2; render++) {
            feed.showAd(bean, recorder(AdViewListener.class));
            // Copied into an effectively final local for the lambda.
            int rendered = render;
            Await.until(() -> Collections.frequency(events, "onAdViewLoadSuccess") == rendered);
            assertEquals(3, bean.imgUrlList.size());
        }
    }

    @Test
    public void aVideoViewDestroyedDuringAReloadStaysStopped() throws Exception {
        String url = QysTests.SERVER + "/media/ad.mp4";
        // ShadowMediaPlayer needs media info for a URL before it can prepare it: 3000 ms long, no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MyVideoView video = new MyVideoView(activity);
        ((TextureView) video.findViewById(R.id.v_texture)).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        PlayerCallback callback = recorder(PlayerCallback.class);
        video.load(url, callback);
        Await.until(() -> events.contains("onStart"));
        // A second load starts and onDestroy runs right after; the sleeps and idles let any
        // pending preparation and its posted callbacks run, yet onStart must stay at one.
        video.load(url, callback);
        video.onDestroy();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(events, "onStart"));
    }

    @Test
    public void feedAdShowsByItsCreativeAndReportsItsImpression() {
        FlashBean bean = ad("banner-1");
        MediaAdView feed = (MediaAdView) LayoutInflater.from(activity).inflate(R.layout.qys_media_ad, null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(feed);
        feed.showAd(bean, recorder(MediaAdListener.class));
        Await.until(() -> events.contains("onAdReady"));
        assertEquals("Banner ad", ((android.widget.TextView) feed.findViewById(R.id.tv_title)).getText().toString());
        QysTests.hits("imp", 1);
    }

    @Test
    public void tappedVideoFeedAdOpensItsVideoScreenWhichPlaysAndReports() {
        FlashBean bean = ad("feed-video-1");
        // The feed-video-1 ad's video URL gets media info so the video screen can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bean.videoUrl), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaAdView feed = (MediaAdView) LayoutInflater.from(activity).inflate(R.layout.qys_media_ad, null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(feed);
        feed.showAd(bean, recorder(MediaAdListener.class));
        // Tapping layout_main starts AdMediaVideoActivity; its Intent is reused to build that
        // screen.
        feed.findViewById(R.id.layout_main).performClick();
        Intent video = Await.next(() -> shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(AdMediaVideoActivity.class.getName(), video.getComponent().getClassName());
        ActivityController<AdMediaVideoActivity> screen = Robolectric.buildActivity(AdMediaVideoActivity.class, video).setup();
        TextureView texture = screen.get().findViewById(R.id.v_texture);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // The end hit is awaited first; after teardown the start hit must have been sent once.
        assertEquals("GET /qys/track/feedVideoEnd", QysTests.hits("feedVideoEnd", 1));
        screen.pause().stop().destroy();
        assertEquals(1, StandInServer.requests("/qys/track/feedVideoStart").size());
    }

    @Test
    public void interstitialScreenTellsItsLoaderOfClickAndCloseOnce() {
        FlashBean bean = ad("banner-1");
        // Registered before the screen is built so none of its DialogCallbackEvents are missed.
        EventBus.getDefault().register(this);
        ActivityController<DialogAdvertActivity> screen = Robolectric.buildActivity(DialogAdvertActivity.class,
                new Intent(activity, DialogAdvertActivity.class).putExtra("bean", bean)).setup();
        ViewGroup content = screen.get().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        screen.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        // Exactly two dialog events, 4 then 5, arrive across the tap and teardown.
        assertEquals("[dialog 4, dialog 5]", events.toString());
        assertTrue(QysTests.hits("imp", 1).startsWith("GET /qys/track/imp"));
    }

    @Subscribe
    public void onVideoEvent(RewardVideoCallbackEvent event) {
        events.add("video " + event.getType());
    }

    /**
     * EventBus posts exceptions thrown in subscribers as SubscriberExceptionEvent; recording them
     * lets the last test fail on any.
     */
    @Subscribe
    public void onSubscriberException(SubscriberExceptionEvent event) {
        events.add("exception " + event.throwable);
    }

    /** The rewarded video screen playing the stand-in's video ad, the video's surface handed over. */
    private ActivityController<VideoActivity> playVideo(boolean downloadAd) {
        List<String> data = new ArrayList<>();
        AdRequestManager.getInstance().requestVideo("qys-app", "video-1", new RequestCallback() {
            @Override
            public void onSuccess(int requestCode, String content) {
                data.add(content);
            }

            @Override
            public void onError(int requestCode, int code, String msg) {
            }
        });
        Await.until(() -> !data.isEmpty());
        VideoBean bean = VideoBean.parseJson(data.get(0)).get(0);
        // The callers pass true and false, one each.
        bean.isDownLoadType = downloadAd;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bean.videoUrl), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Registered before the Activity is built so no posted event is missed; each caller
        // unregisters.
        EventBus.getDefault().register(this);
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class,
                new Intent(activity, VideoActivity.class).putExtra("bean", bean).putExtra("user_type", 1)).setup();
        // Robolectric draws nothing, so the video's surface is handed over here.
        TextureView texture = screen.get().findViewById(R.id.v_texture);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // Returns only after a video event of type 6 has been posted.
        Await.until(() -> events.contains("video 6"));
        return screen;
    }

    @Test
    public void rewardedVideoScreenPlaysReportsAndTellsOfCompletion() {
        ActivityController<VideoActivity> screen = playVideo(true);
        // Teardown comes before the checks; the start hit carries a t= query and the end hit is
        // sent once.
        screen.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        assertTrue(QysTests.hits("videoStart", 1).startsWith("GET /qys/track/videoStart?t="));
        assertEquals(1, StandInServer.requests("/qys/track/videoEnd").size());
    }

    @Test
    public void aVideoEndingOnItsLandingPageGivesItsCompletedStatus() {
        ActivityController<VideoActivity> screen = playVideo(false);
        // With isDownLoadType false the screen finishes itself, leaving status 2 in its result
        // Intent.
        assertTrue(screen.get().isFinishing());
        assertEquals(2, shadowOf(screen.get()).getResultIntent().getIntExtra("status", -1));
        screen.pause().stop().destroy();

        // A screen with no ad leaves at once; a landing page's ready event finds no ad to report.
        ActivityController<VideoActivity> empty = Robolectric.buildActivity(VideoActivity.class,
                new Intent(activity, VideoActivity.class).putExtra("user_type", 1)).setup();
        // An EventFlags with ready set is posted while the empty screen is alive; any subscriber
        // exception it causes shows up as an "exception" entry and fails the last check.
        EventFlags ready = new EventFlags();
        ready.setReady(true);
        EventBus.getDefault().post(ready);
        empty.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        assertTrue(events.toString(), events.stream().noneMatch(e -> e.startsWith("exception")));
    }
}
