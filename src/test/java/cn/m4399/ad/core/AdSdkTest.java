/*
 * Checks SDK start-up. With preloading set to Always, a successful init marks the SDK initialised,
 * resolves action names from the application's resources, reports to the startup endpoint and
 * fetches the units list. It then preloads the unit's video, so a load that accepts only preloaded
 * ads succeeds. A failed host check, either an empty media key or a package name that does not
 * match, throws ExceptionInInitializerError and leaves the SDK uninitialised.
 */
package cn.m4399.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.m4399.ad.TestSdk;
import cn.m4399.ad.advert.abs.AbsRewardedVideoAd;
import cn.m4399.ad.api.AdDisplay;
import cn.m4399.ad.api.AdLoader;
import cn.m4399.ad.api.AdMedia;
import cn.m4399.ad.api.AdSdkBuilder;
import cn.m4399.ad.api.MobileAds;
import cn.m4399.ad.api.VideoAdPreloadPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    @Test
    public void initChecksTheHostThenReportsAndPreloads() throws Exception {
        TestSdk.init(VideoAdPreloadPolicy.Always, false);
        assertTrue(AdSdk.getInstance().isInitialized());
        // The Download action name must equal the library string resource as resolved by the
        // application passed to the builder.
        assertEquals(RuntimeEnvironment.getApplication().getString(cn.m4399.ad.R.string.m4399ad_action_download),
                MobileAds.Native.ActionType.Download.getActionName());
        Await.until(() -> !StandInServer.requests("/m4399ad/startup").isEmpty()
                && !StandInServer.requests("/m4399ad/units").isEmpty());
        assertTrue(StandInServer.requests("/m4399ad/startup").get(0).contains("\"key\":\"key-1\""));
        // The units list is fetched with a GET that carries the media key as a query parameter.
        assertEquals("GET /m4399ad/units?key=key-1", StandInServer.requests("/m4399ad/units").get(0));

        // The registered unit's video is preloaded: a load that takes only preloaded ads gets it.
        AtomicReference<Object> loaded = new AtomicReference<>();
        // The preload finishes asynchronously, so load(true) is retried on each poll until it
        // yields an ad. Failures on earlier polls are ignored by the empty onAdLoadFailed.
        Await.until(() -> {
            new AdLoader().withPrototype(new AbsRewardedVideoAd.Prototype().withUnitId("video-1"))
                    .withListener(new AdLoader.Listener() {
                        @Override
                        public void onAdLoaded(AdDisplay ad) {
                            loaded.set(ad);
                        }

                        @Override
                        public void onAdLoadFailed(String error) {
                        }
                    }).load(true);
            return loaded.get() != null;
        });
        assertEquals(10, ((AbsRewardedVideoAd) loaded.get()).getReward(), 0);
        // The only loads in this test are load(true) calls, and the first materials request
        // already names video-1.
        assertTrue(StandInServer.requests("/m4399ad/materials").get(0).contains("\"units\":[\"video-1\"]"));
    }

    @Test
    public void aFailedHostCheckLeavesTheSdkUninitialised() throws Exception {
        // Clears the media left by any earlier init in this process, so the builder runs as it
        // would in a new process.
        TestSdk.reset();
        try {
            // An empty key fails the host check, and the SDK stays uninitialised.
            new AdSdkBuilder(RuntimeEnvironment.getApplication()).withMedia(new AdMedia().withKey("")).initialize();
            fail();
        } catch (ExceptionInInitializerError expected) {
            assertFalse(AdSdk.getInstance().isInitialized());
        }
        try {
            // A valid key with a package name other than the application's still fails. The
            // message must mention FileProvider.
            new AdSdkBuilder(RuntimeEnvironment.getApplication())
                    .withMedia(new AdMedia().withKey("key-1").withPkgName("com.other")).initialize();
            fail();
        } catch (ExceptionInInitializerError expected) {
            assertTrue(expected.getMessage().contains("FileProvider"));
            assertFalse(AdSdk.getInstance().isInitialized());
        }
    }
}
