/*
 * Checks that ScheduleTaskManager, run on the main looper, does not copy a device id of "0" into
 * the crash settings and keeps retrying until a real id appears.
 */
package com.bytedance.tea.crash.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.tea.crash.CrashContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTaskManagerTest {
    @Test
    public void pollsUntilARealDeviceIdIsSet() {
        CrashContext.getCommonParams().setDeviceId("0");
        ScheduleTaskManager.create(new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication()).execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CrashContext.getSettings().getDeviceId());

        CrashContext.getCommonParams().setDeviceId("did-1");
        // No retry lands within 14 seconds of looper time after the first run; one lands by 15
        // seconds and copies "did-1".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertNull(CrashContext.getSettings().getDeviceId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("did-1", CrashContext.getSettings().getDeviceId());
    }
}
