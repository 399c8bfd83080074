package com.xy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class XySdkTest {
    /**
     * Base of every URL the ads use; tests look requests up by their /xinyi/ path prefix.
     */
    private static final String X = "http://127.0.0.1:18399/xinyi";

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Without this, requests from earlier tests would be counted in the size checks and could
        // become the get(0) seen below.
        StandInServer.REQUESTS.clear();
        // The flag is static and outlives a test, while Robolectric makes a new application for
        // each test, so it is set back to false before init is given this test's application.
        Field initialized = XySdk.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(null)).set(false);
        XySdk.init(RuntimeEnvironment.getApplication());
    }

    /**
     * All four tracker kinds live under /xinyi/track/, and the begin and video trackers carry the
     * placeholders the assertions expect to see filled in.
     */
    private static AdResponse ad() throws Exception {
        return new AdResponse("{target_url:'" + X + "/resolve', app_bundle:'com.example.game',"
                + "download_begin_trackers:['" + X + "/track/begin?c={xy_gdt_click_id}'],"
                + "download_ended_trackers:['" + X + "/track/ended'], installed_trackers:['" + X + "/track/installed'],"
                + "video_play_ended_trackers:['" + X + "/track/videoEnded?time={xy_gdt_video_time}&last={xy_gdt_video_play_last_frame}']}");
    }

    @Test
    public void aClickToDownloadLinkIsResolvedDownloadedAndFollowedToTheInstall() throws Exception {
        AdResponse ad = ad();
        // The assertions expect the resolver at /xinyi/resolve to yield click id click-1 and the
        // download URL X/media/app.apk.
        ad.resolveDownloadLink(ad.getTargetUrl());
        // Server answers come on other threads, so Await.until runs the main looper until the
        // request shows up, for at most 10 s.
        Await.until(() -> !StandInServer.requests("/xinyi/track/begin").isEmpty());
        assertEquals("GET /xinyi/track/begin?c=click-1", StandInServer.requests("/xinyi/track/begin").get(0));
        DownloadStore.DownloadRecord record = SdkCore.getStore().findByUrl(X + "/media/app.apk");
        assertEquals("com.example.game", record.packageName);

        // The completion broadcast names the store record's id, and the package-added broadcast
        // names the ad's app_bundle.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, record.id));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.example.game")));
        // Delivers the queued broadcasts on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The prefix matches begin, ended and installed, so 3 means each tracker fired exactly
        // once.
        Await.until(() -> StandInServer.requests("/xinyi/track/").size() == 3);
        assertEquals(1, StandInServer.requests("/xinyi/track/installed").size());
        // After the install the download record is expected to be gone from the store.
        assertNull(SdkCore.getStore().findByUrl(X + "/media/app.apk"));
    }

    @Test
    public void anUnreachableResolverIsOnlyLogged() throws Exception {
        // Nothing listens on port 1, so the connection fails.
        ad().resolveDownloadLink("http://127.0.0.1:1/resolve");
        // Gives the failing request time to finish; the test only expects no tracker request and
        // no exception.
        Thread.sleep(500);
        assertEquals(0, StandInServer.requests("/xinyi/track/").size());
    }

    @Test
    public void aScriptUrlWithNoQueryIsAllPath() throws Exception {
        AdResponse ad = new AdResponse("{js_script_url:'" + X + "/ad.js'}");
        assertEquals(X + "/ad.js", ad.getJsScriptPath());
        // With no '?', the whole URL is the path and the query is the empty string.
        assertEquals("", ad.getJsScriptQuery());
    }

    @Test
    public void videoEndsAreReportedWithTheVideosMetadata() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        VideoController controller = new VideoController(webView);
        controller.setAdResponse(ad());
        // VideoController registers a JavaScript interface on the WebView under this name, and the
        // test calls its methods reflectively, as the page would.
        Object bridge = shadowOf(webView).getJavascriptInterface(VideoController.jsInterfaceName);
        // This end comes before any metadata, and get(0) below must carry the loaded values, so it
        // is expected not to produce the first report.
        bridge.getClass().getMethod("callOnVideoEnd").invoke(bridge);
        bridge.getClass().getMethod("callOnVideoLoad", String.class).invoke(bridge, "{currentTime:15, duration:15,"
                + " videoWidth:640, videoHeight:360, autoplay:true, muted:false, volume:1}");
        bridge.getClass().getMethod("callOnVideoEnd").invoke(bridge);
        Await.until(() -> !StandInServer.requests("/xinyi/track/videoEnded").isEmpty());
        // {xy_gdt_video_time} became 15 and {xy_gdt_video_play_last_frame} became 1.
        assertEquals("GET /xinyi/track/videoEnded?time=15&last=1", StandInServer.requests("/xinyi/track/videoEnded").get(0));
    }
}
