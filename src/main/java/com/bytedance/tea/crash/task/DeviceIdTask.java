/*
 * Polls the common parameters for a device id and, once a usable one appears, stores it in the
 * settings; otherwise it asks for another run after getInterval().
 */
package com.bytedance.tea.crash.task;

import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.tea.crash.CrashContext;
import com.bytedance.tea.crash.LogUtil;

public class DeviceIdTask extends BaseTask {

    DeviceIdTask(Handler mHandler, long time, long period) {
        super(mHandler, time, period);
    }

    @Override
    public void run() {
        String did = CrashContext.getCommonParams().getDeviceId();

        // An empty id and the literal "0" both count as not yet known, so the polling goes on.
        if (!TextUtils.isEmpty(did) && !"0".equals(did)) {
            CrashContext.getSettings().setDeviceId(did);
            LogUtil.log("[DeviceIdTask] did is " + did);
        } else {
            scheduleNext(getInterval());
            LogUtil.log("[DeviceIdTask] did is null, continue check.");
        }
    }
}
