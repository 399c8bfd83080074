/*
 * Process-wide singleton that initialises the third-party SDK on the first init call only, using
 * the application context taken from the given activity.
 */
package com.valretix.room_qys.platfom.thirdparty;

import android.app.Activity;
import android.util.Log;

import com.calsator.libs.sdks.SdkInitializer;

public class QYSController {

    /**
     * Volatile, so a thread that skips the lock still sees the write made inside it.
     */
    private volatile boolean isInit = false;

    public static final QYSController getInstance() {
        return QYSController.InstanceHolder.INSTANCE;
    }
    public void init(Activity activity, String appKey) {
        // Checked once without the lock for the fast path, then again inside it, so two threads
        // racing here cause only one SdkInitializer call.
        if (!isInit){
            synchronized (QYSController.class){
                if (!isInit){
                    Log.d("xxxx", "init: "+appKey);
                    SdkInitializer.init(activity.getApplication(), appKey);
                    isInit = true;
                }
            }
        }

    }

    private QYSController() {

    }

    /**
     * The holder class defers creating the instance until getInstance is first called.
     */
    private static final class InstanceHolder {
        private static final QYSController INSTANCE = new QYSController();
    }

}
