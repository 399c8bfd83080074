/*
 * Launches MainActivity through Robolectric's full lifecycle with StandInServer running. It
 * checks, by the Activity's log tag, what both SDKs report, then waits for a startup request to
 * reach the server.
 */
package com.ND.m4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.m4399.ad.TestSdk;

import standin.Await;
import standin.StandInServer;

/** Starts the launcher Activity the way Android does, with the stand-in server up; the README's start runs this. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherInitialisesTheSdks() throws Exception {
        // Echoes Robolectric's captured log to standard output, while ShadowLog still keeps it for
        // the assertions.
        ShadowLog.stream = System.out;
        StandInServer.start();
        TestSdk.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        // The SDK results are logged later than setup returns, so the test waits for at least four
        // entries before reading indexes 1 and 3.
        Await.until(() -> ShadowLog.getLogsForTag(MainActivity.TAG).size() > 3);
        assertEquals("mediation SDK: ready true", ShadowLog.getLogsForTag(MainActivity.TAG).get(1).msg);
        assertEquals("game hub: activation state 0 for m4399-demo-key",
                ShadowLog.getLogsForTag(MainActivity.TAG).get(3).msg);
        Await.until(() -> !StandInServer.requests("/m4399ad/startup").isEmpty());
    }
}
