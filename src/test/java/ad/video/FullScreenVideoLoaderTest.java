/*
 * Robolectric tests for the full-screen video loader and for feed video autoplay, run against the
 * local test server. The first test checks that a duplicate load is reported as loading video and
 * that the video is cached under DL_PATH by the MD5 of its URL. It also checks that showing starts
 * the video activity, which sends an impression and spends the loaded ad. The second test checks
 * that a failed deep-link ad does not block the next load. The third checks that only the largest
 * visible feed video autoplays and that hiding it hands the shared player to the other.
 */
package ad.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import ad.feed.FeedAd;
import ad.feed.FeedLoader;
import ad.feed.FeedType;
import ad.video.listener.FullScreenAdListener;
import ad.video.slot.AdSlot2;
import com.calbetor.activity.AdVideoActivity;
import com.calbetor.builder.FeedSlot;
import com.calbetor.video.jmvideoplay.JMobVideoPlayer;
import com.uniplay.adsdk.DownloadService;
import com.uniplay.adsdk.entity.AdEntity;
import com.uniplay.adsdk.parser.ParserTags;
import com.uniplay.adsdk.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoLoaderTest {
    private static final String VIDEO = "http://127.0.0.1:18399/uniplay/media/ad.mp4";
    private final List<String> events = new ArrayList<>();
    private final FullScreenAdListener listener = new FullScreenAdListener() {
        @Override
        public void onFullScreenVideoAdReady() {
            events.add("ready");
        }

        @Override
        public void onFullScreenVideoAdFail(String msg) {
            events.add(msg);
        }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.REQUESTS.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theVideoIsCachedThenPlayedFullScreen() {
        FullScreenVideoLoader loader = new FullScreenVideoLoader();
        loader.loadFullScreenVideoAd(new AdSlot2(activity, "uni-app"), listener);
        loader.loadFullScreenVideoAd(new AdSlot2(activity, "uni-app"), listener);
        Await.until(() -> events.contains("ready"));
        // The duplicate call's message arrives before ready, so the second load is turned away
        // while the first is still pending.
        assertEquals("[loading video, ready]", events.toString());
        assertTrue(loader.isFullScreenVideoReady());
        // The cache file is named by the MD5 of the video URL and sits in the download directory.
        File cached = new File(DownloadService.DL_PATH + MD5Util.getMD5(VIDEO));
        assertTrue(cached.exists());

        // Registering the cached file with ShadowMediaPlayer gives it a 1000 ms duration and no
        // preparation delay, so the player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        loader.showFullScreenVideoAd(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdVideoActivity.class.getName(), intent.getComponent().getClassName());
        // The ad entity reaches the activity as a serializable extra carrying the video URL.
        assertEquals(VIDEO, ((AdEntity) intent.getSerializableExtra(ParserTags.adentity)).vurl);
        ActivityController<AdVideoActivity> screen = Robolectric.buildActivity(AdVideoActivity.class, intent).setup();
        // Idling the main looper for two seconds lets playback start and the impression go out.
        // Afterwards the loader reports no ready ad, so a loaded ad is shown once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> !StandInServer.requests("/uniplay/track/imp").isEmpty());
        assertFalse(loader.isFullScreenVideoReady());
        screen.destroy();
    }

    @Test
    public void anAdWhoseDeepLinkNothingOpensFailsAndTheNextLoadRuns() {
        FullScreenVideoLoader loader = new FullScreenVideoLoader();
        loader.loadFullScreenVideoAd(new AdSlot2(activity, "uni-deeplink"), listener);
        Await.until(() -> !events.isEmpty());
        loader.loadFullScreenVideoAd(new AdSlot2(activity, "uni-deeplink"), listener);
        Await.until(() -> events.size() == 2);
        // Both loads fail with the same code, which shows the first failure left the loader free
        // to run the second.
        assertEquals("[10004, 10004]", events.toString());
    }

    @Test
    public void theLargestVisibleFeedVideoPlaysByItselfAndAloneOnTheSharedPlayer() {
        // The feed video gets a 60000 ms duration, longer than the idled time, so playback is
        // still running when the states are read.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<FeedType> ads = new ArrayList<>();
        new FeedLoader().initLoad(new FeedSlot(activity, "uni-app").setSlotType("fvideo").setCount(2).setAutoPlay(true),
                new FeedLoader.FeedLoadListener() {
                    @Override
                    public void onSuccess(List<FeedType> loaded) {
                        ads.addAll(loaded);
                    }

                    @Override
                    public void onFail(String msg) {
                        events.add(msg);
                    }
                });
        Await.until(() -> ads.size() == 2);
        JMobVideoPlayer large = ((FeedAd) ads.get(0)).getAdVideoPlayer();
        JMobVideoPlayer small = ((FeedAd) ads.get(1)).getAdVideoPlayer();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(large, 300, 400);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(small, 300, 150);
        // After 1.5 s of main-looper time, the 300x400 player must be playing and the 300x150 one
        // must still be in state 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(JMobVideoPlayer.STATE_PLAYING, large.getPlayState());
        assertEquals(0, small.getPlayState());

        // Hidden, the large one shows nothing: the small one takes the shared media player from it.
        large.setVisibility(android.view.View.INVISIBLE);
        // Two more seconds of looper time let the visibility check run again; the large player
        // ends paused rather than reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(JMobVideoPlayer.STATE_PLAYING, small.getPlayState());
        assertEquals(JMobVideoPlayer.STATE_PAUSED, large.getPlayState());
    }
}
