/*
 * Describes what the 1.0.13 device-ID SDK integration needs to be present: one asset file and a
 * set of classes. DevicesSafeHelper checks these before it picks MiitHelper13.
 */
package com.valretix.adutil.safe.info;

import com.valretix.adutil.safe.base.BaseInfo;

import java.util.Arrays;
import java.util.List;

/***
 * @Description: 安全SDK的基本信息配置类
 * 
 * <p>
 * 保存了安全SDK的版本号
 */

public class MiitInfo13 extends BaseInfo {

    @Override
    public List<String> getAssert() {
        // Checked with PackageChecker.isAssetsFileExist; if the file is absent, isMiitSupport
        // returns false.
        return Arrays.asList("supplierconfig.json");
    }

    private String version = "1.0.13";

    @Override
    public String getVersion() {
        return version;
    }

    // 要从保存的.jar中的classes.jar的目录结构中获取
    @Override
    public List<String> getClassName() {
        // Each name is loaded with Class.forName, and one missing class fails the match.
        return Arrays.asList("com.bun.miitmdid.core.ErrorCode", "com.bun.miitmdid.core.MdidSdkHelper",
                "com.bun.supplier.IIdentifierListener", "com.bun.supplier.IdSupplier",
                "com.bun.miitmdid.core.JLibrary", "com.bun.miitmdid.core.MdidSdkHelper");
    }

}
