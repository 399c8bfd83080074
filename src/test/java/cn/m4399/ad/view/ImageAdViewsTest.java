/*
 * Loads image ads through AdLoader and checks how they show in a host activity. A Roll is shown
 * inside a container, tracks its show and its click, and opens its landing page when the content
 * is clicked. Closing the Roll removes it from the container. A Banner shows one child view until
 * dismiss removes it. Listener callbacks are recorded as strings, so each test checks their order
 * at the end.
 */
package cn.m4399.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import cn.m4399.ad.R;
import cn.m4399.ad.TestSdk;
import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdDisplay;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.AdLoader;
import cn.m4399.ad.api.MobileAds;
import cn.m4399.ad.api.VideoAdPreloadPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ImageAdViewsTest {
    private final List<String> events = new ArrayList<>();
    private final AdListener listener = new AdListener() {
        @Override
        public void onAdImpressed() {
            events.add("impressed");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdHided(boolean status) {
            events.add("hided " + status);
        }

        @Override
        public void onAdDismissed() {
            events.add("dismissed");
        }
    };
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        TestSdk.init(VideoAdPreloadPolicy.Never, false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
    }

    /**
     * Sets the unit id on the prototype and waits for either outcome. On failure the message goes
     * into events, and loaded.get(0) then throws at once instead of leaving the test waiting.
     */
    private AdDisplay load(AdArchetype prototype, String unitId) {
        List<AdDisplay> loaded = new ArrayList<>();
        prototype.withUnitId(unitId);
        new AdLoader().withPrototype(prototype).withListener(new AdLoader.Listener() {
            @Override
            public void onAdLoaded(AdDisplay ad) {
                loaded.add(ad);
            }

            @Override
            public void onAdLoadFailed(String error) {
                events.add(error);
            }
        }).load();
        Await.until(() -> !loaded.isEmpty() || !events.isEmpty());
        return loaded.get(0);
    }

    @Test
    public void rollShowsItsImageOpensItsActionAndCloses() {
        MobileAds.Roll roll = (MobileAds.Roll) load(new MobileAds.Roll.Prototype(), "roll-1");
        // show attaches the roll view itself to the given container, which the next assertion
        // checks as its parent.
        roll.show(activity, listener, container, 1.0);
        assertSame(container, roll.getParent());
        assertEquals(View.VISIBLE, roll.getVisibility());
        // The show hit is awaited by its query, which names the unit.
        Await.until(() -> !StandInServer.requests("/m4399ad/track/show?ad=roll-1").isEmpty());

        // Clicking the content starts an activity for the landing page and sends the click tracker
        // asynchronously.
        roll.findViewById(R.id.m4399ad_id_view_ad_content).performClick();
        assertEquals(TestSdk.SERVER + "/landing.html",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        Await.until(() -> !StandInServer.requests("/m4399ad/track/click?ad=roll-1").isEmpty());

        roll.findViewById(R.id.m4399ad_id_view_close_ad).performClick();
        // Closing detaches the roll and reports onAdHided with true, not onAdDismissed.
        assertNull(roll.getParent());
        assertEquals("[impressed, clicked, hided true]", events.toString());
    }

    @Test
    public void bannerShowsItsImageUntilDismissed() {
        MobileAds.Banner banner = (MobileAds.Banner) load(new MobileAds.Banner.Prototype(), "banner-1");
        // Banner.show takes no container and fills the banner view itself with exactly one child.
        banner.show(activity, listener);
        assertEquals(1, banner.getChildCount());
        // dismiss empties the banner and reports onAdDismissed, not onAdHided.
        banner.dismiss();
        assertEquals(0, banner.getChildCount());
        assertEquals("[impressed, dismissed]", events.toString());
    }
}
