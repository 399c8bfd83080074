/*
 * Calls AdRequestManager against StandInServer and records each callback: successes as
 * "requestCode content" strings, errors mapped to ErrorCode by ErrorMapper. One test checks the
 * signed flash request's query and form body and parses the returned ad, one parses a video
 * response, and one sends three failing requests and expects three distinct error codes.
 */
package com.calsator.libs.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calsator.libs.QysTests;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.util.ErrorMapper;
import com.calsator.libs.util.HashUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebSettings;

import java.util.ArrayList;
import java.util.List;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdRequestManagerTest {
    private final List<String> data = new ArrayList<>();
    private final List<ErrorCode> errors = new ArrayList<>();
    /**
     * Successes keep their request code as a prefix so tests can tell which request answered.
     */
    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(int requestCode, String resultContent) {
            data.add(requestCode + " " + resultContent);
        }

        @Override
        public void onError(int requestCode, int code, String msg) {
            errors.add(ErrorMapper.toErrorCode(code, msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        QysTests.init();
    }

    @Test
    public void flashRequestIsSignedAndItsAdsParsed() {
        // Fixes the WebView user agent so its URL-encoded ua field can be matched exactly.
        ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android 15)");
        AdRequestManager.getInstance().requestFlashAt("qys-app", "banner-1", 640, 100, callback);
        Await.until(() -> !data.isEmpty());
        String request = StandInServer.requests("/qys/flash").get(0);
        // The timestamp is read back from the recorded request and the expected apiToken is
        // rebuilt from it as the hash of app id, slot id and timestamp joined.
        String timestamp = request.replaceAll("(?s).*&timestamp=(\\d+).*", "$1");
        // A recorded request is the request line, a newline, then the form body, which starts with
        // pkgName.
        assertTrue(request, request.startsWith("POST /qys/flash?id=qys-app&apiToken="
                + HashUtils.hash("qys-app" + "banner-1" + timestamp) + "&timestamp=" + timestamp + "\npkgName=com.ND.m4399&"));
        assertTrue(request, request.contains("&adsLotHeight=100&adsLotWidth=640&"));
        assertTrue(request, request.contains("&ua=Mozilla%2F5.0+%28Linux%3B+Android+15%29&"));

        assertTrue(data.get(0).startsWith("10003 "));
        // substring(6) drops the five-digit request code and its space, so "10003 [..." becomes
        // "[...".
        FlashBean ad = FlashBean.parseJson(data.get(0).substring(6)).get(0);
        assertEquals("Banner ad", ad.title);
        assertEquals(2, ad.getUiType());
        assertEquals(QysTests.SERVER + "/track/clk?x=__DOWN_X__", ad.reportClkTracking[0]);
    }

    @Test
    public void videoRequestGivesItsVideoAds() {
        AdRequestManager.getInstance().requestVideo("qys-app", "video-1", callback);
        Await.until(() -> !data.isEmpty());
        assertTrue(data.get(0).startsWith("10001 "));
        VideoBean ad = VideoBean.parseJson(data.get(0).substring(6)).get(0);
        assertEquals("com.example.game", ad.appPackageName);
        // getAiScanAdModel accepts a null report event here; the model's url is the ad's download
        // link.
        assertEquals(QysTests.SERVER + "/media/app.apk", ad.getAiScanAdModel(null).url);
        assertEquals(0.5f, ad.reportVideoCheckPointList.get(0).checkPoint, 0);
    }

    @Test
    public void failuresMapToErrorCodes() {
        // An unknown slot of size zero, the /ip endpoint read as an ad response, and a missing
        // path each fail.
        AdRequestManager.getInstance().requestFlashAt("qys-app", "no-such-slot", 0, 0, callback);
        AdRequestManager.getInstance().requestGet(1, QysTests.SERVER + "/ip", null, callback);
        AdRequestManager.getInstance().requestGet(2, QysTests.SERVER + "/nothing/here", null, callback);
        Await.until(() -> errors.size() == 3);
        // Only which codes arrived is checked, not their order or which request gave which.
        assertTrue(errors.toString(), errors.contains(ErrorCode.SERVICE_SIGN_ERROR) && errors.contains(ErrorCode.JSON_ERROR)
                && errors.contains(ErrorCode.NETWORK_ERROR));
        assertTrue(data.isEmpty());
    }
}
