/*
 * Robolectric tests for the feed ad loader, run against a local HTTP server on port 18399.
 * Listener callbacks are collected into lists, and Await polls until they arrive. The tests check
 * that a batch returns the requested count with the expected title, type and image fields, and
 * that a tap opens the landing page and sends two tracking requests. They also check that a second
 * load yields a new batch, that video feeds carry a player, that failures reach onFail, and that
 * video thumbnails are extracted and cached.
 */
package ad.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.calbetor.builder.FeedSlot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedLoaderTest {
    private final List<List<FeedType>> results = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();
    private final FeedLoader.FeedLoadListener listener = new FeedLoader.FeedLoadListener() {
        @Override
        public void onSuccess(List<FeedType> ads) {
            results.add(ads);
        }

        @Override
        public void onFail(String msg) {
            failures.add(msg);
        }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // The request log is static, so it is cleared before each test to keep counts from earlier
        // tests out.
        StandInServer.REQUESTS.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void feedAdsLoadInABatchAndOpenOnATap() {
        FeedLoader loader = new FeedLoader();
        loader.initLoad(new FeedSlot(activity, "uni-app").setCount(2), listener);
        Await.until(() -> !results.isEmpty());
        assertEquals(2, results.get(0).size());
        FeedAd ad = (FeedAd) results.get(0).get(0);
        assertEquals("Uniplay ad", ad.getAdTitle());
        assertEquals(FeedType.FEED_TYPE_GROUP, ad.getType());
        // For a group ad, getType and getAdType must return the same value.
        assertEquals(ad.getType(), ad.getAdType());
        assertEquals("http://127.0.0.1:18399/uniplay/media/ad.png", ad.getAdImageUrl());
        assertEquals("http://127.0.0.1:18399/uniplay/media/ad.png", ad.getAdIconUrl());
        // The second recorded ad request is checked; its body must name the feed slot and an ad
        // width of 300.
        String request = StandInServer.requests("/uniplay/ad").get(1);
        assertTrue(request, request.contains("\"slotid\":\"feed\"") && request.contains("\"adw\":300"));

        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ad.getAdView());
        // The click must start a view intent for the landing page and then send two tracking
        // requests, which the test waits for.
        ad.getAdView().performClick();
        assertEquals("http://127.0.0.1:18399/uniplay/landing.html",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        Await.until(() -> StandInServer.requests("/uniplay/track/").size() == 2);

        // A second load starts a new batch.
        loader.initLoad(new FeedSlot(activity, "uni-app").setCount(1), listener);
        Await.until(() -> results.size() == 2);
        assertEquals(1, results.get(1).size());
        // The first batch still holds its two ads, so a new load adds a new list rather than
        // changing the old one.
        assertEquals(2, results.get(0).size());
        assertTrue(failures.isEmpty());
    }

    @Test
    public void videoFeedAdsCarryAPlayerAndFailuresReachTheListener() {
        new FeedLoader().initLoad(new FeedSlot(activity, "uni-app").setSlotType("fvideo"), listener);
        Await.until(() -> !results.isEmpty());
        FeedAd ad = (FeedAd) results.get(0).get(0);
        assertEquals(FeedType.FEED_TYPE_VIDEO, ad.getAdType());
        assertNotNull(ad.getAdVideoPlayer());

        FeedLoader refused = new FeedLoader();
        // A slot built with an empty id is refused.
        refused.init(new FeedSlot(activity, ""));
        refused.load(listener);
        // The failure is counted right after load returns, with no waiting, so the refusal is
        // reported synchronously.
        assertEquals(1, failures.size());

        // An ad whose deep link nothing opens, with no other landing page, is dropped and the batch goes on.
        StandInServer.REQUESTS.clear();
        new FeedLoader().initLoad(new FeedSlot(activity, "uni-deeplink").setCount(2), listener);
        Await.until(() -> failures.size() == 2);
        // The second failure carries 10004, and the two ad requests show the batch went on after
        // the ad was dropped.
        assertEquals("10004", failures.get(1));
        assertEquals(2, StandInServer.requests("/uniplay/ad").size());
    }

    @Test
    public void thumbnailsComeFromTheVideoAndAreCached() {
        String url = "http://127.0.0.1:18399/uniplay/media/ad.mp4";
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        DataSource video = DataSource.toDataSource(url, new HashMap<String, String>());
        // Robolectric's retriever answers getFrameAtTime() with the frame at time 1.
        ShadowMediaMetadataRetriever.addFrame(video, 1, frame);
        List<Bitmap> thumbs = new ArrayList<>();
        // The first lookup extracts a frame from the video and is awaited.
        ThumbCache.getInstance(activity).showThumbByUrl(url, thumbs::add);
        Await.until(() -> !thumbs.isEmpty());
        assertNotNull(thumbs.get(0));
        // The second lookup is checked without waiting, so it must answer at once from the cache.
        ThumbCache.getInstance().showThumbByUrl(url, thumbs::add);
        assertEquals(2, thumbs.size());
        // sameAs compares pixels, so both callbacks received the same frame.
        assertTrue(thumbs.get(0).sameAs(thumbs.get(1)));
    }
}
