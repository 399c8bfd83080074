/*
 * Holds the scheduled tasks, here a single DeviceIdTask built with time 0 and period
 * CHECK_TRANSPORT_INTERVAL, and starts each one in list order when execute is called.
 */
package com.bytedance.tea.crash.task;

import android.content.Context;
import android.os.Handler;

import com.bytedance.tea.crash.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时任务管理。
 */
public final class ScheduleTaskManager {

    private static final long CHECK_TRANSPORT_INTERVAL = 15 * 1000L; // 15 second her , just for schedule task
    private List<BaseTask> tasks = new ArrayList<>(3);

    private ScheduleTaskManager(Handler handler, Context context) {
        // The period of 15 000 ms becomes the retry interval of the device id check.
        tasks.add(new DeviceIdTask(handler, 0, CHECK_TRANSPORT_INTERVAL));
    }

    public static ScheduleTaskManager create(Handler handler, Context context) {
        return new ScheduleTaskManager(handler, context);
    }

    public void execute() {
        LogUtil.log("[ScheduleTaskManager] execute, task size=" + tasks.size());
        for (BaseTask task : tasks) {
            // A task that throws is swallowed, so the tasks after it in the list still start.
            try {
                task.start();
            } catch (Throwable e) {
                // do nothing
            }
        }
    }


}
