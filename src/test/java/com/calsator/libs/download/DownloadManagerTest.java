/*
 * Runs DownloadManager against StandInServer after QysTests.init. The first test builds an ad from
 * JSON whose report lists point at the server's track paths, downloads it, and follows each stage:
 * download start and success, the install Intent served through the app's FileProvider, install
 * start, then package-added broadcasts. The second checks that building a path creates a missing
 * folder and that an ftp link leaves the model with no download path.
 */
package com.calsator.libs.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.calsator.libs.QysTests;
import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.report.FlashReportEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Test
    public void appIsDownloadedInstalledAndEachStageReported() throws Exception {
        QysTests.init();
        String q = QysTests.SERVER;
        FlashBean bean = FlashBean.parseJson(new JSONArray().put(new JSONObject().put("advertType", 6)
                .put("appPackageName", "com.example.game").put("downUrl", q + "/media/app.apk")
                .put("reportDownStart", new JSONArray().put(q + "/track/downStart"))
                .put("reportDownSuccess", new JSONArray().put(q + "/track/downSuccess"))
                .put("reportInstallStart", new JSONArray().put(q + "/track/installStart"))
                .put("reportInstallSuccess", new JSONArray().put(q + "/track/installSuccess"))).toString()).get(0);
        AdvertModel model = bean.getAiScanAdModel(new FlashReportEvent(6));
        DownloadManager.getInstance().download(model);

        // Await.next polls until the download ends and the install Activity is started; the regex
        // accepts the file under either the external or the cache root.
        Intent install = Await.next(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString(),
                install.getDataString().matches("content://com\\.ND\\.m4399\\.qysFileProvider/qys_(external|cache)/app\\.apk"));
        // installStart is awaited first; by then the download start and success hits must each
        // have been recorded once.
        QysTests.hits("installStart", 1);
        assertEquals(1, StandInServer.requests("/qys/track/downStart").size());
        assertEquals(1, StandInServer.requests("/qys/track/downSuccess").size());

        // Another app's install is not this ad's.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.example.other")));
        // Idling the looper delivers the broadcast, and the sleep leaves time for any report to be
        // sent before the count of zero is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        assertEquals(0, StandInServer.requests("/qys/track/installSuccess").size());
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        RuntimeEnvironment.getApplication().sendBroadcast(added);
        shadowOf(Looper.getMainLooper()).idle();
        QysTests.hits("installSuccess", 1);
        // A second broadcast for the same package still leaves one installSuccess hit.
        RuntimeEnvironment.getApplication().sendBroadcast(added);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, StandInServer.requests("/qys/track/installSuccess").size());
    }

    @Test
    public void aMissingFolderIsMadeAndALinkWithNoFileNameDownloadsNothing() throws Exception {
        QysTests.init();
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qys/new");
        // buildFilePath makes the missing qys/new folder and ends the path with the URL's last
        // segment.
        assertTrue(DownloadFileUtils.buildFilePath(QysTests.SERVER + "/media/app.apk", folder.getPath()).endsWith("app.apk"));
        assertTrue(folder.isDirectory());

        AdvertModel model = new AdvertModel();
        // An ftp URL is handed to download; appDownPath stays null afterwards.
        model.url = "ftp://127.0.0.1/app.apk";
        DownloadManager.getInstance().download(model);
        assertNull(model.appDownPath);
    }
}
