/*
 * Checks how AdLoader reports through its Listener. A rewarded video unit loads from the local
 * server with its reward and video metadata filled in. Several failure cases each reach
 * onAdLoadFailed with a fixed message. Each test starts from TestSdk.init with preloading set to
 * Never, so every ad comes from a request the test makes. The listener only appends to the two
 * lists, and the assertions read them by index in arrival order.
 */
package cn.m4399.ad.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.m4399.ad.TestSdk;
import cn.m4399.ad.advert.abs.AbsRewardedVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    private final List<AdDisplay> loaded = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final AdLoader.Listener listener = new AdLoader.Listener() {
        @Override
        public void onAdLoaded(AdDisplay ad) {
            loaded.add(ad);
        }

        @Override
        public void onAdLoadFailed(String error) {
            errors.add(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSdk.init(VideoAdPreloadPolicy.Never, false);
    }

    private AdLoader loader(String unitId) {
        return new AdLoader().withPrototype(new AbsRewardedVideoAd.Prototype().withUnitId(unitId)).withListener(listener);
    }

    @Test
    public void loadsAVideoFromTheServerWithItsContentFilled() {
        loader("video-2").load();
        // Loading answers asynchronously, so the test polls until onAdLoaded has been called.
        Await.until(() -> !loaded.isEmpty());
        AbsRewardedVideoAd ad = (AbsRewardedVideoAd) loaded.get(0);
        assertEquals(10, ad.getReward(), 0);
        assertEquals(1280, ad.getMaterial().getVideoWidth());
        // The 15000 ms duration given to the media shadows in TestSdk reads back as 15 here, and
        // the 1280 width passes through unchanged.
        assertEquals(15, ad.getMaterial().getDuration());
        String request = StandInServer.requests("/m4399ad/materials").get(0);
        assertTrue(request.contains("\"units\":[\"video-2\"]") && request.contains("\"key\":\"key-1\""));
    }

    @Test
    public void failuresComeWithTheirMessages() {
        loader("none-1").load();
        Await.until(() -> !errors.isEmpty());
        assertEquals("No ad available", errors.get(0));
        // The errors are read right after each call with no wait, so a repeated request for the
        // same unit fails at once.
        loader("none-1").load();
        assertEquals("Too many requests, try again shortly", errors.get(1));
        loader("").load();
        assertEquals("Ad unit id required", errors.get(2));
        // load(true) accepts only an ad that is already loaded, and with preloading set to Never
        // there is none.
        loader("none-2").load(true);
        assertEquals("No ad loaded yet", errors.get(3));
        assertTrue(loaded.isEmpty());
    }
}
