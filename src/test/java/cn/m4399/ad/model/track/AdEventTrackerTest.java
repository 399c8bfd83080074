/*
 * Checks AdEventTracker against trackers that all point at the local server. setUp builds one
 * tracker URL per event, plus two for videoEnd. It also fills a Bundle with the package name and
 * play timings that events read. Tests pass numeric event codes to onAdEvent and count the GET
 * requests StandInServer records under the track path. The hits arrive asynchronously, so the
 * tests await them.
 */
package cn.m4399.ad.model.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import cn.m4399.ad.TestSdk;
import cn.m4399.ad.api.VideoAdPreloadPolicy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdEventTrackerTest {
    private static final String TRACK = TestSdk.SERVER + "/track/";
    private AdEventTracker tracker;
    private final Bundle params = new Bundle();

    @Before
    public void setUp() throws Exception {
        TestSdk.init(VideoAdPreloadPolicy.Never, false);
        JSONObject trackers = new JSONObject();
        for (String event : new String[]{"show", "click", "videoStart", "downloadStart", "downloadEnd", "install"}) {
            // The n=1 query gives every hit a fixed string for the assertions to match.
            trackers.put(event, new org.json.JSONArray().put(TRACK + event + "?n=1"));
        }
        // The first videoEnd URL carries six query values that enter the signature. The second URL
        // is requested exactly as given.
        trackers.put("videoEnd", new org.json.JSONArray()
                .put(TRACK + "videoEnd?versionv=1&planid=2&datatraceid=3&udid=4&vid=5&gid=6").put(TRACK + "videoEnd2"));
        tracker = new AdEventTracker(trackers);
        params.putString("KEY_BUNDLE_PACKAGE_NAME", "com.example.game");
        params.putString("playTime", "12");
        params.putString("duration", "15");
        params.putString("startTime", "100");
        params.putString("endTime", "112");
    }

    /**
     * Polls for an exact total of track hits, not a minimum.
     */
    private static void awaitHits(int count) {
        Await.until(() -> StandInServer.requests("/m4399ad/track/").size() == count);
    }

    @Test
    public void eachEventHitsItsTrackers() {
        // Sent together, these five codes must produce the five paths checked below, one hit each.
        int[] events = {1, 2, 20, 4, 8};
        for (int event : events) {
            tracker.onAdEvent(event, params);
        }
        awaitHits(events.length);
        String hits = String.join("\n", StandInServer.requests("/m4399ad/track/"));
        for (String path : new String[]{"show", "click", "videoStart", "downloadEnd", "install"}) {
            assertTrue(path, hits.contains("GET /m4399ad/track/" + path + "?n=1"));
        }
    }

    @Test
    public void videoEndSendsASignedReport() throws Exception {
        // This single event produces two hits, one for each videoEnd URL.
        tracker.onAdEvent(21, params);
        awaitHits(2);
        // The expected sign is the MD5 of the values 1 to 6 from the first URL in order, then
        // playTime 12, duration 15, an empty callbackUrl and the salt. That is "123456" + "12" +
        // "15" + "" + salt, written as 32 zero-padded lowercase hex digits.
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(("123456" + "12" + "15" + "" + "YOUR_SIGN_SALT").getBytes(StandardCharsets.UTF_8))));
        // playTime, duration, callbackUrl and sign are appended after the URL's own query,
        // followed by startTime and endTime from the bundle.
        assertTrue(StandInServer.requests("/m4399ad/track/videoEnd?").get(0).endsWith(
                "&playTime=12&duration=15&callbackUrl=&sign=" + sign + "&startTime=100&endTime=112"));
        assertEquals("GET /m4399ad/track/videoEnd2", StandInServer.requests("/m4399ad/track/videoEnd2").get(0));
    }

    @Test
    public void installTrackersWaitForThePackageToBeAdded() {
        // One hit is sent at once. The install hit comes only after the package-added broadcast
        // below.
        tracker.onAdEvent(3, params);
        awaitHits(1);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        RuntimeEnvironment.getApplication().sendBroadcast(added);
        // The broadcast is delivered on the main looper, so the looper is idled before waiting for
        // the second hit.
        shadowOf(Looper.getMainLooper()).idle();
        awaitHits(2);
        assertEquals("GET /m4399ad/track/install?n=1", StandInServer.requests("/m4399ad/track/install").get(0));

        // A second broadcast for the same package adds no further install hit.
        RuntimeEnvironment.getApplication().sendBroadcast(added);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, StandInServer.requests("/m4399ad/track/install").size());
    }
}
