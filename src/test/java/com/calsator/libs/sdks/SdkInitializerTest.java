/*
 * Checks what SdkInitializer leaves after QysTests.init: the config request body, the saved config
 * file, the config held in SdkConfigHolder, screen metrics and the stored IP. It then checks that
 * PackageNameChecker returns PACKAGE_NAME_ERROR, with a toast when a config is held and none when
 * it is null.
 */
package com.calsator.libs.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calsator.libs.QysTests;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.storage.ConfigLoader;
import com.calsator.libs.util.AdvertPrefs;
import com.calsator.libs.util.ScreenUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {
    @Before
    public void setUp() throws Exception {
        QysTests.init();
        // QysTests.init only waits for the requests to be recorded, so setUp also waits for the
        // held config and the saved s_ip_global value.
        Await.until(() -> SdkConfigHolder.getInstance().getConfig() != null
                && "127.0.0.1".equals(AdvertPrefs.getInstance().getString("s_ip_global")));
    }

    @Test
    public void initSavesAndAppliesTheServersConfigThenThePackageNameGateRefuses() {
        String request = StandInServer.requests("/qys/sdk/config").get(0);
        assertTrue(request, request.contains("\"pkgName\":\"com.ND.m4399\"") && request.contains("\"os\":1")
                && request.contains("\"appId\":\"qys-app\""));
        assertTrue(ConfigLoader.readConfig(ConfigLoader.CONFIG_FILE).contains("com.qys.registered.app"));
        // The held package name comes from the server and differs from this app's com.ND.m4399,
        // and the gate below fails on it.
        assertEquals("com.qys.registered.app", SdkConfigHolder.getInstance().getConfig().getPackageName());
        assertTrue(ScreenUtils.getWidthPx() > 0);

        assertEquals(ErrorCode.PACKAGE_NAME_ERROR, PackageNameChecker.checkPackageName());
        assertEquals(ErrorCode.PACKAGE_NAME_ERROR.getMessage(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noConfigFailsTheGateWithoutAToast() {
        SdkConfigHolder.getInstance().setConfig(null);
        assertEquals(ErrorCode.PACKAGE_NAME_ERROR, PackageNameChecker.checkPackageName());
        assertNull(ShadowToast.getLatestToast());
    }
}
