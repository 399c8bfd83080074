/*
 * Initialises the ad SDK once per process, using the application context, the given app id and the
 * host package name as the app name.
 */
package com.valretix.room_kuaishou.thirdparty;

import android.content.Context;

import com.kwad.sdk.b_2;

public class KuaiShouClient {

  /**
   * Checked before the lock is taken and set after init, so only the first call does the setup.
   */
  private static boolean sInit = false;

    public static void initSDK(Context context, String appId) {
        if(!sInit) {
            synchronized(KuaiShouClient.class) {
                b_2 config = new b_2.b_3()
                        .appId(appId)
                        .appName(context.getPackageName())
                        .showNotification(false)
                        .debug(true)
                        .build();
                com.kwad.sdk.a.init(context.getApplicationContext(), config); //初始化Sdk，在这里进行初始化操作
                sInit = true;
            }
        }
    }
}
