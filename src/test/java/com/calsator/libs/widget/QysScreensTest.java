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
import android.view.ViewGroup;

import com.calsator.libs.QysTests;
import com.calsator.libs.R;
import com.calsator.libs.ad.BannerAdListener;
import com.calsator.libs.ad.BannerAdLoader;
import com.calsator.libs.ad.MediaAdListener;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.event.DialogCallbackEvent;
import com.calsator.libs.event.RewardVideoCallbackEvent;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.ui.activity.AdMediaVideoActivity;
import com.calsator.libs.ui.activity.DialogAdvertActivity;
import com.calsator.libs.ui.activity.VideoActivity;
import com.calsator.libs.ui.activity.WebAdActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import java.util.ArrayList;
import java.util.List;

import standin.Await;
import standin.StandInServer;

/** The QYS ad screens: their loads stop at the package-name check; behind it, the views show the server's ads. */
@RunWith(RobolectricTestRunner.class)
public class QysScreensTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        QysTests.init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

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
        banner.showAd(bean, true, recorder(BannerAdListener.class));
        Await.until(() -> events.contains("onAdReady"));
        assertEquals("GET /qys/track/imp?w=" + bean.view_width, QysTests.hits("imp", 1).replaceAll("\n.*", ""));
        banner.findViewById(R.id.iv_banner).performClick();
        Intent page = Await.next(() -> shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(WebAdActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(QysTests.SERVER + "/landing.html", page.getStringExtra("webUrl"));
        assertTrue(QysTests.hits("clk", 1).startsWith("GET /qys/track/clk?x="));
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
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bean.videoUrl), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaAdView feed = (MediaAdView) LayoutInflater.from(activity).inflate(R.layout.qys_media_ad, null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(feed);
        feed.showAd(bean, recorder(MediaAdListener.class));
        feed.findViewById(R.id.layout_main).performClick();
        Intent video = Await.next(() -> shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(AdMediaVideoActivity.class.getName(), video.getComponent().getClassName());
        ActivityController<AdMediaVideoActivity> screen = Robolectric.buildActivity(AdMediaVideoActivity.class, video).setup();
        TextureView texture = screen.get().findViewById(R.id.v_texture);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        assertEquals("GET /qys/track/feedVideoEnd", QysTests.hits("feedVideoEnd", 1));
        screen.pause().stop().destroy();
        assertEquals(1, StandInServer.requests("/qys/track/feedVideoStart").size());
    }

    @Test
    public void interstitialScreenTellsItsLoaderOfClickAndCloseOnce() {
        FlashBean bean = ad("banner-1");
        EventBus.getDefault().register(this);
        ActivityController<DialogAdvertActivity> screen = Robolectric.buildActivity(DialogAdvertActivity.class,
                new Intent(activity, DialogAdvertActivity.class).putExtra("bean", bean)).setup();
        ViewGroup content = screen.get().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        screen.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        assertEquals("[dialog 4, dialog 5]", events.toString());
        assertTrue(QysTests.hits("imp", 1).startsWith("GET /qys/track/imp"));
    }

    @Subscribe
    public void onVideoEvent(RewardVideoCallbackEvent event) {
        events.add("video " + event.getType());
    }

    @Test
    public void rewardedVideoScreenPlaysReportsAndTellsOfCompletion() {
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
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bean.videoUrl), new ShadowMediaPlayer.MediaInfo(3000, 0));
        EventBus.getDefault().register(this);
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class,
                new Intent(activity, VideoActivity.class).putExtra("bean", bean).putExtra("user_type", 1)).setup();
        // Robolectric draws nothing, so the video's surface is handed over here.
        TextureView texture = screen.get().findViewById(R.id.v_texture);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        Await.until(() -> events.contains("video 6"));
        screen.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        assertTrue(QysTests.hits("videoStart", 1).startsWith("GET /qys/track/videoStart?t="));
        assertEquals(1, StandInServer.requests("/qys/track/videoEnd").size());
    }
}
