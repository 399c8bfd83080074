/*
 * Tests how an AdAction parsed from JSON acts on a host activity. An apk action downloads its file
 * from the local server into the SDK's download directory, fires the download trackers and starts
 * an install intent through a content URI. When the host has set its own Downloader, that
 * Downloader receives the URL and target file instead. If the package is already installed, the
 * same action launches the app. The url and minigame actions open their address as intent data.
 */
package cn.m4399.ad.model.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import cn.m4399.ad.TestSdk;
import cn.m4399.ad.api.VideoAdPreloadPolicy;
import cn.m4399.ad.core.AdSdk;
import cn.m4399.ad.download.Downloader;
import cn.m4399.ad.model.track.AdEventTracker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdActionTest {
    private Activity activity;
    private AdEventTracker tracker;

    @Before
    public void setUp() throws Exception {
        TestSdk.init(VideoAdPreloadPolicy.Never, false);
        // ApkDownloader's pending URLs are reached statically and would outlive a test. Clearing
        // them keeps each test's download of the same URL independent.
        ApkDownloader.clearPendingUrls();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the two download events have trackers here, each pointing at the local server, so
        // every track hit in these tests comes from a download.
        tracker = new AdEventTracker(new JSONObject("{downloadStart:['" + TestSdk.SERVER + "/track/downloadStart'],"
                + "downloadEnd:['" + TestSdk.SERVER + "/track/downloadEnd']}"));
    }

    /**
     * Wraps the given object under the outer action key that fromJson reads.
     */
    private static AdAction action(String json) throws Exception {
        return AdAction.fromJson(new JSONObject("{action:" + json + "}"));
    }

    private AdAction apk() throws Exception {
        // The downloaded file is named after this package, which gives com.example.game.apk.
        return action("{type:'apk',package:'com.example.game',url:'" + TestSdk.SERVER + "/media/app.apk'}");
    }

    @Test
    public void apkIsDownloadedTrackedAndHandedToTheInstaller() throws Exception {
        apk().onAction(activity, tracker);
        // The download runs asynchronously, so the test waits for the install intent started on
        // the application.
        Intent install = Await.next(() -> shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is exposed through the FileProvider authority under the download path, named as
        // the package plus .apk.
        assertEquals("content://com.ND.m4399.FileProvider/download/com.example.game.apk", install.getDataString());
        assertEquals("placeholder APK\n", new String(Files.readAllBytes(
                new File(AdSdk.getInstance().getDownloadDir(), "com.example.game.apk").toPath())));
        // Both download trackers fire, and downloadStart is recorded first.
        Await.until(() -> StandInServer.requests("/m4399ad/track/").size() == 2);
        assertEquals("GET /m4399ad/track/downloadStart", StandInServer.requests("/m4399ad/track/").get(0));
    }

    @Test
    public void theHostsDownloaderIsUsedWhenSet() throws Exception {
        List<String> asked = new ArrayList<>();
        AdSdk.getInstance().setDownloader(new Downloader() {
            @Override
            public void download(String url, File file, Listener listener) {
                asked.add(url + " " + file.getName());
            }
        });
        apk().onAction(activity, tracker);
        // The custom downloader only records the request and never calls its listener back, so no
        // install follows.
        AdSdk.getInstance().cleanUp();
        assertEquals(TestSdk.SERVER + "/media/app.apk com.example.game.apk", asked.get(0));
        // No request reached the server's media path, so the built-in download was not used.
        assertTrue(StandInServer.requests("/m4399ad/media/").isEmpty());
    }

    @Test
    public void anInstalledAppIsOpenedAndPagesAreViewed() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        // Installing the package, together with a launcher entry for it below, makes the apk
        // action launch the app instead of downloading it.
        shadowOf(activity.getPackageManager()).installPackage(game);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game");
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = "com.example.game";
        main.activityInfo.name = "com.example.game.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, main);
        apk().onAction(activity, tracker);
        assertEquals("com.example.game", shadowOf(activity.getApplication()).getNextStartedActivity().getPackage());

        // The url and minigame actions are each expected to start an activity whose data is their
        // URL.
        action("{type:'url',url:'http://127.0.0.1:18399/page'}").onAction(activity, tracker);
        assertEquals("http://127.0.0.1:18399/page", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        action("{type:'minigame',url:'http://127.0.0.1:18399/game'}").onAction(activity, tracker);
        assertEquals("http://127.0.0.1:18399/game", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }
}
