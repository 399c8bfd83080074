/*
 * Tests FlashReportEvent, ReportEventDispatcher and VideoReportEvent against StandInServer: a
 * report URL triggered again is requested only once, and macros in the URLs are filled from the
 * ad. The test instance is an EventBus subscriber only around the dispatcher call, collecting the
 * AdvertEvents posted then.
 */
package com.calsator.libs.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calsator.libs.QysTests;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.event.AdvertEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReportEventsTest {
    /**
     * AdvertEvents received while the test is registered; only the last is checked.
     */
    private final List<AdvertEvent> posted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        QysTests.init();
    }

    @Subscribe
    public void onAdvertEvent(AdvertEvent event) {
        posted.add(event);
    }

    /**
     * Parses an empty JSON object, then sets the width and the two report URLs directly, so only
     * these drive the reports.
     */
    private static FlashBean flash() {
        FlashBean bean = FlashBean.parseJson(new JSONArray().put(new org.json.JSONObject()).toString()).get(0);
        bean.view_width = 640;
        bean.reportImpTracking = new String[]{QysTests.SERVER + "/track/imp?w=__WIDTH__"};
        bean.reportDownStart = new String[]{QysTests.SERVER + "/track/downStart"};
        return bean;
    }

    @Test
    public void flashEventsAreSentOnceWithTheirMacros() {
        FlashBean bean = flash();
        FlashReportEvent event = new FlashReportEvent(2);
        event.reportImpression(bean);
        // The repeated impression sends nothing more, as the later count of 1 shows.
        event.reportImpression(bean);
        // __WIDTH__ is filled from view_width, so the hit reads w=640.
        assertEquals("GET /qys/track/imp?w=640", QysTests.hits("imp", 1));

        EventBus.getDefault().register(this);
        ReportEventDispatcher.reportStageThree(bean.getAiScanAdModel(event));
        EventBus.getDefault().unregister(this);
        assertEquals("GET /qys/track/downStart", QysTests.hits("downStart", 1));
        assertEquals(1, StandInServer.requests("/qys/track/imp").size());
        // The last AdvertEvent posted by reportStageThree carries data 3.
        assertEquals(3, posted.get(posted.size() - 1).getData());
    }

    @Test
    public void videoEventsAndCheckpoints() throws Exception {
        // The ad turns repeated reports off and has one checkpoint at 50 with its own URL.
        VideoBean bean = VideoBean.parseJson(new JSONArray().put(new org.json.JSONObject()
                .put("isReportRepeatAble", false)
                .put("reportVideoStartUrl", new JSONArray().put(QysTests.SERVER + "/track/videoStart?scene=__SCENE__"))
                .put("videoCheckPointList", new JSONArray().put(new org.json.JSONObject().put("checkPoint", 50)
                        .put("urls", new JSONArray().put(QysTests.SERVER + "/track/half"))))).toString()).get(0);
        VideoReportEvent event = new VideoReportEvent();
        event.reportVideoStart(bean);
        // Progress 40 sends nothing; the first 50 sends the half hit and the second 50 adds none.
        event.reportVideoProgress(bean, 40);
        event.reportVideoProgress(bean, 50);
        event.reportVideoProgress(bean, 50);
        // For this event __SCENE__ is filled with 1.
        assertEquals("GET /qys/track/videoStart?scene=1", QysTests.hits("videoStart", 1));
        assertEquals("GET /qys/track/half", QysTests.hits("half", 1));
        assertEquals(1, StandInServer.requests("/qys/track/half").size());
    }
}
