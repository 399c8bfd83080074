/*
 * Exercises VideoAdSingleton end to end. setUp clears the singleton, queues one rewarded video for
 * unit video-1 and waits until it has loaded. Each test then calls show and answers the
 * confirmation dialog that appears because TestSdk.init was given true for the network warning.
 * Agreeing starts the video screen and reports the player as created. Declining reports a message
 * through onAdError instead.
 */
package cn.m4399.ad.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import cn.m4399.ad.TestSdk;
import cn.m4399.ad.advert.abs.AbsRewardedVideoAd;
import cn.m4399.ad.control.ui.VideoPortActivityAlias;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.Await;

@RunWith(RobolectricTestRunner.class)
public class VideoAdSingletonTest {
    private final List<String> events = new ArrayList<>();
    private final VideoAdListener videoListener = new VideoAdListener() {
        @Override
        public void onVideoPlayerCreated() {
            events.add("created");
        }

        @Override
        public void onAdError(String message) {
            events.add(message);
        }
    };
    private Activity host;

    @Before
    public void setUp() throws Exception {
        TestSdk.init(VideoAdPreloadPolicy.Never, true);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The singleton outlives each test's application, so anything an earlier test queued is
        // cleared before initialize.
        VideoAdSingleton.getInstance().clean();
        List<AdDisplay> loaded = new ArrayList<>();
        VideoAdSingleton.getInstance().initialize(new AbsRewardedVideoAd.Prototype().withUnitId("video-1"),
                new AdLoader.Listener() {
                    @Override
                    public void onAdLoaded(AdDisplay ad) {
                        loaded.add(ad);
                    }

                    @Override
                    public void onAdLoadFailed(String error) {
                    }
                });
        Await.until(() -> !loaded.isEmpty());
    }

    /**
     * The latest dialog Robolectric saw is the confirmation raised by show. After the click, the
     * main looper is idled so work posted by the answer runs before the assertions.
     */
    private void showAndAnswer(int button) {
        VideoAdSingleton.getInstance().show(host, videoListener);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheQueuedAdInTheVideoScreenOnceTheUserAgrees() {
        showAndAnswer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(VideoPortActivityAlias.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("created", events.get(0));

        // After clean the queue is empty, so show reports the error straight through onAdError, at
        // index 1 after the earlier created event.
        VideoAdSingleton.getInstance().clean();
        VideoAdSingleton.getInstance().show(host, videoListener);
        assertEquals("No ad loaded yet", events.get(1));
    }

    @Test
    public void declinedWithoutWifi() {
        showAndAnswer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Video declined without Wi-Fi", events.get(0));
    }
}
