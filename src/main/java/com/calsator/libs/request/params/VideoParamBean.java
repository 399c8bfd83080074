/*
 * Builds the parameter bean for video ad requests and writes it out as a query string with
 * capitalized keys. create hands off to buildBean, which signs the bean and then fills it from the
 * device, screen, network, preference and app helpers. Unlike the flash bean, the ad-slot size is
 * copied from the measured screen size instead of being passed in, the SIM operator code is
 * collected, and a network type of 1 is sent as 100. toVideoQueryString reads the filled fields,
 * so it is meant to run after create; the signed id, token and timestamp leave only through the
 * inherited toQueryString.
 */
package com.calsator.libs.request.params;

import android.content.Context;
import android.os.Build;

import com.calsator.libs.util.AdvertPrefs;
import com.calsator.libs.util.AppInfo2;
import com.calsator.libs.util.DeviceInfo2;
import com.calsator.libs.util.NetworkUtils;
import com.calsator.libs.util.ScreenUtils;

public class VideoParamBean extends BaseParamBean {

    /**
     * 应用名称
     */
    public String appName;
    /**
     * 包名
     */
    public String pkgName;
    /**
     * 版本名称
     */
    public String versionName;
    /**
     * 版本号
     */
    public int versionCode;
    /**
     * android id
     */
    public String androidId;
    /**
     * 公网IP
     */
    public String ip = "";
    /**
     * 物理地址
     */
    public String mac = "";
    /**
     * imei
     */
    public String imei = "";
    /**
     * IMSI
     */
    public String imsi = "";
    /**
     * 手机型号
     */
    public String model = Build.MODEL;
    /**
     * 品牌
     */
    public String brand = Build.BRAND;
    /**
     * 生产厂商
     */
    public String manufacturer = Build.MANUFACTURER;

    /**
     * UA
     */
    public String userAgent;
    /**
     * 设备类型
     */
    public String deviceType = "1";
    /**
     * 操作系统类型
     */
    public String osType = "1";
    /**
     * android的软件版本号
     */
    public String osVersion = Build.VERSION.RELEASE;
    /**
     * 屏幕高宽
     */
    public int screenHeight = 1920;
    /**
     * buildBean replaces the 1080x1920 defaults with the measured screen size.
     */
    public int screenWidth = 1080;

    /**
     * 屏幕方向
     */
    public int screenOrientation = 1;

    /**
     * 物理密度
     */
    public double screenDensity;
    /**
     * 每英寸像素数
     */
    public int ppi;
    /**
     * 屏幕密度dpi
     */
    public int dpi;

    /**
     * 广告位高宽
     */
    public int adSlotHeight = 1920;

    /**
     * These defaults are overwritten by buildBean with the screen size, so AdslotWidth and
     * AdslotHeight always equal ScreenWidth and ScreenHeight for a bean from create.
     */
    public int adSlotWidth = 1080;

    /**
     * 联网类型
     */
    public int networkType = 0;
    /**
     * 联网类型名称
     */
    public String networkName;
    /**
     * 运营商类型
     */
    public int operatorType = 3;
    /**
     * 运营商名称
     */
    public String operatorName;

    /**
     * 运营商标识
     */
    public String operatorNo;

    /**
     * 国家
     */
    public String country;
    /**
     * 语言
     */
    public String language;
    /**
     * 经纬度
     */
    public String latitude;
    /**
     * buildBean stores these without nullToEmpty, so a null reading is sent as "null".
     */
    public String longitude;
    /**
     * 定位类型
     */
    public int locationType;

    /**
     * oaid
     */
    public String oaid;

    /**
     * 生成 VideoParamBean 对象
     *
     * @param context 上下文对象
     * @param appId   应用 id
     * @param appSec  密钥
     * @return VideoParamBean 对象
     */
    public static VideoParamBean create(Context context, String appId, String appSec) {
        // The appId doubles as the signed request id through sign.
        return buildBean(context, appId, appSec);
    }

    /**
     * 生成 VideoParamBean 实例，并填充设备信息。
     *
     * @return VideoParamBean 对象
     */
    private static VideoParamBean buildBean(Context context, String appId, String appSec) {
        // The IP comes from the stored "s_ip_global" preference; the identifiers are read before
        // the bean is created.
        String kIp = AdvertPrefs.getInstance().getString("s_ip_global");
        String kMac = DeviceInfo2.getMacAddress(context);
        String kImei = DeviceInfo2.getImei(context);
        String kImsi = DeviceInfo2.getImsi(context);
        VideoParamBean bean = new VideoParamBean();
        // Signing first fills requestId, apiToken and timestamp.
        bean.sign(appId, appSec);
        // Blank readings keep the "" defaults, e.g. an imei of null leaves imei as "".
        bean.ip = BaseParamBean.isEmpty(kIp) ? bean.ip : kIp;
        bean.mac = BaseParamBean.isEmpty(kMac) ? bean.mac : kMac;
        bean.imei = BaseParamBean.isEmpty(kImei) ? bean.imei : kImei;
        bean.imsi = BaseParamBean.isEmpty(kImsi) ? bean.imsi : kImsi;

        bean.androidId = BaseParamBean.nullToEmpty(DeviceInfo2.getAndroidId(context));
        bean.screenDensity = ScreenUtils.getDensity();
        bean.dpi = ScreenUtils.getDensityDpi();
        bean.ppi = ScreenUtils.getPpi();
        bean.screenWidth = ScreenUtils.getWidthPx();
        bean.screenHeight = ScreenUtils.getHeightPx();
        bean.userAgent = BaseParamBean.nullToEmpty(DeviceInfo2.getUserAgent(context));
        // This copies the already measured screen size, so it must come after the screen
        // assignments; a 720x1280 screen gives AdslotWidth=720 and AdslotHeight=1280.
        bean.adSlotWidth = bean.screenWidth;
        bean.adSlotHeight = bean.screenHeight;
        bean.screenOrientation = DeviceInfo2.getOrientation(context);
        bean.country = BaseParamBean.nullToEmpty(DeviceInfo2.getCountry());
        bean.language = BaseParamBean.nullToEmpty(DeviceInfo2.getLanguage());
        bean.networkType = NetworkUtils.getNetworkType(context);
        // The name is taken from the raw type before the remap below, so for type 1 the name
        // matches type 1 while NetworkType is sent as 100.
        bean.networkName = NetworkUtils.getNetworkName(bean.networkType);
        // 联网类型 1 上报为 100
        if (bean.networkType == 1) {
            bean.networkType = 100;
        }
        bean.operatorName = BaseParamBean.nullToEmpty(NetworkUtils.getSimOperatorName(context));
        // operatorType is derived from the null-guarded name just above, so the order of these two
        // lines matters.
        bean.operatorType = NetworkUtils.getOperatorType(bean.operatorName);
        bean.operatorNo = BaseParamBean.nullToEmpty(NetworkUtils.getSimOperator(context));
        bean.latitude = DeviceInfo2.getLatitude(context);
        bean.longitude = DeviceInfo2.getLongitude();
        // locationType is read from the "i_location_type" preference.
        bean.locationType = AdvertPrefs.getInstance().getInt("i_location_type");
        bean.versionCode = AppInfo2.getVersionCode(context);
        // versionName is not null-guarded and is sent twice, as AppVersionMajor and as
        // AppVersionName.
        bean.versionName = AppInfo2.getVersionName(context);
        bean.appName = BaseParamBean.nullToEmpty(AppInfo2.getAppName(context));
        bean.pkgName = BaseParamBean.nullToEmpty(context.getPackageName());
        return bean;
    }

    /**
     * Writes the filled fields in a fixed order. Only NetworkName, OperatorName and AppName are
     * URL-encoded; the ad-slot keys are always written, and the string ends without a trailing
     * "&".
     */
    public String toVideoQueryString() {
        StringBuilder sb = new StringBuilder();

        sb.append("AndroidId" + "=" + androidId);
        sb.append("&");
        sb.append("Imei" + "=" + imei);
        sb.append("&");
        sb.append("Imsi" + "=" + imsi);
        sb.append("&");
        sb.append("Mac" + "=" + mac);
        sb.append("&");
        sb.append("IP" + "=" + ip);
        sb.append("&");
        sb.append("Model" + "=" + model);
        sb.append("&");
        sb.append("Brand" + "=" + brand);
        sb.append("&");
        sb.append("Manufacturer" + "=" + manufacturer);
        sb.append("&");
        // The user agent goes in raw, so spaces and other reserved characters are not escaped
        // here, unlike the flash string.
        sb.append("Ua" + "=" + userAgent);
        sb.append("&");
        sb.append("OsVersionMajor" + "=" + osVersion);

        sb.append("&");
        // deviceType and osType are fixed strings that buildBean never changes, so they always
        // send "1".
        sb.append("DeviceType" + "=" + deviceType);
        sb.append("&");
        sb.append("NetworkType" + "=" + networkType);
        sb.append("&");
        sb.append("NetworkName" + "=" + urlEncode(networkName));

        sb.append("&");
        sb.append("OperatorType" + "=" + operatorType);
        sb.append("&");
        sb.append("OperatorNo" + "=" + operatorNo);
        sb.append("&");
        sb.append("OperatorName" + "=" + urlEncode(operatorName));
        sb.append("&");
        sb.append("OsType" + "=" + osType);

        sb.append("&");
        sb.append("AdslotHeight" + "=" + adSlotHeight);
        sb.append("&");
        sb.append("AdslotWidth" + "=" + adSlotWidth);

        sb.append("&");
        sb.append("AppVersionMajor" + "=" + versionName);
        sb.append("&");
        sb.append("ScreenHeight" + "=" + screenHeight);
        sb.append("&");
        sb.append("ScreenWidth" + "=" + screenWidth);
        sb.append("&");
        sb.append("ScreenOrientation" + "=" + screenOrientation);
        sb.append("&");
        sb.append("ScreenPixelDensity" + "=" + screenDensity);
        sb.append("&");
        sb.append("Dpi" + "=" + dpi);

        sb.append("&");
        sb.append("Ppi" + "=" + ppi);

        sb.append("&");
        sb.append("Country" + "=" + country);

        sb.append("&");
        sb.append("Language" + "=" + language);

        sb.append("&");
        sb.append("Latitude" + "=" + latitude);
        sb.append("&");
        sb.append("Longitude" + "=" + longitude);
        sb.append("&");
        sb.append("LocationType" + "=" + locationType);
        sb.append("&");
        // buildBean does not set oaid, so it prints as "null" unless a caller assigns it after
        // create.
        sb.append("Oaid" + "=" + oaid);

        sb.append("&");
        sb.append("AppPkgName" + "=" + pkgName);
        sb.append("&");
        sb.append("AppVersionName" + "=" + versionName);
        sb.append("&");
        sb.append("AppVersionCode" + "=" + versionCode);
        sb.append("&");
        sb.append("AppName" + "=" + urlEncode(appName));

        return sb.toString();
    }

}
