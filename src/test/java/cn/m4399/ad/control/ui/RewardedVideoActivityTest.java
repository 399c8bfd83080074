/*
 * Follows a rewarded video from loadAndShow through playback, tracking, its action and closing.
 * Robolectric only records started activities, so the recorded intent is used to build a real
 * VideoPortActivityAlias. Its surface callbacks are fired by hand, and the main looper's clock is
 * advanced past the media length so playback completes. Listener callbacks are recorded as
 * strings, and tracking hits are read back from StandInServer. Closing and destroying the screen
 * leaves the SDK with no current ad.
 */
package cn.m4399.ad.control.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import cn.m4399.ad.R;
import cn.m4399.ad.TestSdk;
import cn.m4399.ad.advert.abs.AbsRewardedVideoAd;
import cn.m4399.ad.api.VideoAdListener;
import cn.m4399.ad.api.VideoAdPreloadPolicy;
import cn.m4399.ad.core.AdSdk;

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

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoActivityTest {
    private final List<String> events = new ArrayList<>();
    private final VideoAdListener listener = new VideoAdListener() {
        @Override
        public void onVideoPlayerCreated() {
            events.add("created");
        }

        @Override
        public void onVideoPlayStart() {
            events.add("start");
        }

        @Override
        public void onVideoPlayCompleted() {
            events.add("completed");
        }

        @Override
        public void onAdImpressed() {
            events.add("impressed");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdDismissed() {
            events.add("dismissed");
        }

        @Override
        public void onAdError(String message) {
            events.add(message);
        }
    };

    @Test
    public void loadsPlaysTracksAndCloses() throws Exception {
        TestSdk.init(VideoAdPreloadPolicy.Never, false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new AbsRewardedVideoAd().loadAndShow(host, new AbsRewardedVideoAd.Prototype().withUnitId("video-1"), listener);
        // The host records the screen's intent, with its extras, instead of launching it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<VideoPortActivityAlias> controller =
                Robolectric.buildActivity(VideoPortActivityAlias.class, intent).setup();
        VideoPortActivityAlias screen = controller.get();
        // The content view may not exist straight after setup, so the test waits until
        // findViewById returns it.
        SurfaceView surface = Await.next(() -> screen.findViewById(R.id.m4399ad_id_view_ad_content));
        // The shadow surface is never created by itself. Calling surfaceCreated on every
        // registered callback plays the part of the system, and playback starts only after that.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Await.until(() -> events.contains("start"));
        // The close button is hidden while the video is playing.
        assertEquals(View.GONE, screen.findViewById(R.id.m4399ad_id_view_close_ad).getVisibility());

        // Sixteen seconds covers the 15000 ms duration registered for the shadow player in
        // TestSdk, so playback reaches its end within this idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("[created, impressed, start, completed]", events.toString());
        // Tracking hits arrive asynchronously, so at least four are awaited. The joined list is
        // then searched for show, videoStart, a sign parameter and videoEnd2, in any order.
        Await.until(() -> StandInServer.requests("/m4399ad/track/").size() >= 4);
        String hits = String.join("\n", StandInServer.requests("/m4399ad/track/"));
        assertTrue(hits, hits.contains("/track/show?ad=video-1") && hits.contains("/track/videoStart?ad=video-1")
                && hits.contains("&sign=") && hits.contains("/track/videoEnd2?ad=video-1"));

        screen.findViewById(R.id.m4399ad_id_btn_ad_action).performClick();
        // Index 4 follows the four playback events asserted above.
        assertEquals("clicked", events.get(4));
        // The ad's action downloads its app and hands it to the installer.
        Intent install = Await.next(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        screen.findViewById(R.id.m4399ad_id_view_close_ad).performClick();
        assertTrue(screen.isFinishing());
        // The dismissed event appears at index 5 once the controller destroys the screen.
        controller.destroy();
        assertEquals("dismissed", events.get(5));
        assertNull(AdSdk.getInstance().getCurrentAd());
    }
}
