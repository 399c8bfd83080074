/*
 * Collects app, device, screen, network, location and ad-slot values into one bean and writes them
 * out as an ad query string. create hands off to buildBean, which signs the bean through the
 * inherited sign and then copies readings from the device, screen, network, preference and app
 * helpers into the public fields. ip, mac, imei and imsi start as "" and stay "" when a reading is
 * blank, and most other strings are null-guarded to "". toFlashQueryString reads the fields in a
 * fixed order, so it is meant to run after create; the signed id, token and timestamp leave only
 * through the inherited toQueryString.
 */
package com.calsator.libs.request.params;

import android.content.Context;
import android.os.Build;

import com.calsator.libs.AppContextHolder;
import com.calsator.libs.util.AdvertPrefs;
import com.calsator.libs.util.AppInfo2;
import com.calsator.libs.util.DeviceInfo2;
import com.calsator.libs.util.NetworkUtils;
import com.calsator.libs.util.ScreenUtils;

public class FlashParamsBean extends BaseParamBean {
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
     * android 的sdk版本
     */
    public int apiLevel = Build.VERSION.SDK_INT;
    /**
     * android的软件版本号
     */
    public String osv = Build.VERSION.RELEASE;

    /**
     * android id
     */
    public String androidId;
    /**
     * 硬件序列号
     */
    public String serialNo;
    /**
     * 屏幕宽高
     */
    public int screenWidth = 1080;
    /**
     * The 1080x1920 defaults only show on a bean not made by buildBean, which overwrites both with
     * the measured size.
     */
    public int screenHeight = 1920;
    /**
     * 物理密度
     */
    public double dip;
    /**
     * 每英寸像素数
     */
    public int ppi;
    /**
     * 屏幕密度dpi
     */
    public int dpi;
    /**
     * 屏幕尺寸
     */
    public float screenInch;
    /**
     * 屏幕方向
     */
    public int screenOrientation = 1;
    /**
     * 基站LAC
     */
    public int cellLac;
    /**
     * 基站 CID
     */
    public int cellCid;
    /**
     * UA
     */
    public String userAgent;
    /**
     * 运营商名称
     */
    public String operatorName;
    /**
     * 运营商类型
     */
    public int operatorType = 3;

    /**
     * 联网类型
     */
    public int networkType;
    /**
     * 联网类型名称
     */
    public String networkName;
    /**
     * 设备类型
     */
    public int deviceType = 1;
    /**
     * 操作系统类型
     */
    public int osType = 0;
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
     * buildBean stores latitude and longitude without nullToEmpty, so a null reading reaches the
     * query string as "null".
     */
    public String longitude;

    /**
     * 定位类型
     */
    public int locationType;

    /**
     * wifi连接信息
     */
    public String wifi;

    /**
     * 广告位高度
     */
    public int adsLotHeight = 0;
    /**
     * 广告位宽度
     */
    public int adsLotWidth = 0;

    /**
     * oaid
     */
    public String oaid;

    /**
     * 生成 FlashParamsBean 对象
     *
     * @param context 上下文对象
     * @param appId   应用 id
     * @param appSec  密钥
     * @param width   广告位宽度
     * @param height  广告位高度
     * @return FlashParamsBean 对象
     */
    public static FlashParamsBean create(Context context, String appId, String appSec, int width, int height) {
        // width and height pass through unchanged to become the ad-slot size; appId also serves as
        // the signed request id.
        return buildBean(context, appId, appSec, width, height);
    }

    /**
     * 生成 FlashParamsBean 实例，并填充设备信息。
     *
     * @return FlashParamsBean 对象
     */
    private static FlashParamsBean buildBean(Context context, String appId, String appSec, int width, int height) {
        // The IP comes from the stored "s_ip_global" preference, not from a device call; the four
        // identifiers are read before the bean exists.
        String ip = AdvertPrefs.getInstance().getString("s_ip_global");
        String mac = DeviceInfo2.getMacAddress(context);
        String imei = DeviceInfo2.getImei(context);
        String imsi = DeviceInfo2.getImsi(context);

        FlashParamsBean bean = new FlashParamsBean();
        // Signing first fills requestId, apiToken and timestamp before any device field is set.
        bean.sign(appId, appSec);
        // A blank reading keeps the "" default, e.g. a mac of "  " leaves mac as "".
        bean.ip = BaseParamBean.isEmpty(ip) ? bean.ip : ip;
        bean.mac = BaseParamBean.isEmpty(mac) ? bean.mac : mac;
        bean.imei = BaseParamBean.isEmpty(imei) ? bean.imei : imei;
        bean.imsi = BaseParamBean.isEmpty(imsi) ? bean.imsi : imsi;
        bean.androidId = BaseParamBean.nullToEmpty(DeviceInfo2.getAndroidId(context));
        bean.serialNo = BaseParamBean.nullToEmpty(DeviceInfo2.getSerialNumber(context));
        bean.dip = ScreenUtils.getDensity();
        bean.dpi = ScreenUtils.getDensityDpi();
        bean.ppi = ScreenUtils.getPpi();
        bean.screenInch = ScreenUtils.getDiagonalInches();
        bean.screenWidth = ScreenUtils.getWidthPx();
        bean.screenHeight = ScreenUtils.getHeightPx();
        bean.screenOrientation = DeviceInfo2.getOrientation(context);
        // The result is indexed at 0 and 1, so the helper must return at least two entries: LAC
        // first, then CID.
        int[] latLac = DeviceInfo2.getCellInfo(context);
        bean.cellLac = latLac[0];
        bean.cellCid = latLac[1];
        bean.userAgent = BaseParamBean.nullToEmpty(DeviceInfo2.getUserAgent(context));
        bean.versionCode = AppInfo2.getVersionCode(context);
        // versionName is not null-guarded, unlike appName and pkgName below.
        bean.versionName = AppInfo2.getVersionName(context);
        bean.appName = BaseParamBean.nullToEmpty(AppInfo2.getAppName(context));
        bean.pkgName = BaseParamBean.nullToEmpty(context.getPackageName());
        bean.operatorName = BaseParamBean.nullToEmpty(NetworkUtils.getSimOperatorName(context));
        bean.networkType = NetworkUtils.getNetworkType(context);
        // The name is derived from the networkType stored just above, so this step must follow it.
        bean.networkName = NetworkUtils.getNetworkName(bean.networkType);
        // operatorType is worked out from the null-guarded operatorName, so this step must come
        // after that assignment; it replaces the default of 3.
        bean.operatorType = NetworkUtils.getOperatorType(bean.operatorName);
        bean.country = BaseParamBean.nullToEmpty(DeviceInfo2.getCountry());
        bean.language = BaseParamBean.nullToEmpty(DeviceInfo2.getLanguage());
        // The sizes are kept as given; if either is zero or negative, toFlashQueryString leaves
        // both ad-slot keys out.
        bean.adsLotHeight = height;
        bean.adsLotWidth = width;
        bean.oaid = BaseParamBean.nullToEmpty(AppContextHolder.getOaid());
        bean.latitude = DeviceInfo2.getLatitude(context);
        bean.longitude = DeviceInfo2.getLongitude();
        // locationType comes from the "i_location_type" preference rather than from a live
        // reading.
        bean.locationType = AdvertPrefs.getInstance().getInt("i_location_type");
        bean.wifi = BaseParamBean.nullToEmpty(NetworkUtils.getWifiInfo(context));
        return bean;
    }

    /**
     * Builds the flash query string. Only appName, networkName, operatorName, ua and wifi are
     * URL-encoded; the other values go in raw, so a null field prints as "null".
     */
    public String toFlashQueryString() {
        StringBuilder sb = new StringBuilder();

        sb.append("pkgName" + "=" + pkgName);
        sb.append("&");
        sb.append("versionName" + "=" + versionName);
        sb.append("&");
        sb.append("versionCode" + "=" + versionCode);
        sb.append("&");
        // Only appName, networkName, operatorName, ua and wifi go through urlEncode, which turns a
        // blank value into an empty value, e.g. "appName=".
        sb.append("appName" + "=" + urlEncode(appName));
        sb.append("&");
        sb.append("ip" + "=" + ip);
        sb.append("&");
        sb.append("mac" + "=" + mac);
        sb.append("&");
        sb.append("imei" + "=" + imei);
        sb.append("&");
        sb.append("imsi" + "=" + imsi);
        sb.append("&");
        sb.append("model" + "=" + model);
        sb.append("&");
        sb.append("brand" + "=" + brand);
        sb.append("&");
        sb.append("manufacturer" + "=" + manufacturer);
        sb.append("&");
        // Several keys differ from the field names (api_level, serialno, sw, sh, so, net, info_la,
        // info_ci, ua); renaming a key changes the parameter that is sent.
        sb.append("api_level" + "=" + apiLevel);
        sb.append("&");
        sb.append("osv" + "=" + osv);
        sb.append("&");
        sb.append("androidId" + "=" + androidId);
        sb.append("&");
        sb.append("serialno" + "=" + serialNo);
        sb.append("&");
        sb.append("sw" + "=" + screenWidth);
        sb.append("&");
        sb.append("sh" + "=" + screenHeight);
        sb.append("&");
        sb.append("dip" + "=" + dip);
        sb.append("&");
        sb.append("dpi" + "=" + dpi);
        sb.append("&");
        sb.append("ppi" + "=" + ppi);
        sb.append("&");
        sb.append("screenInch" + "=" + screenInch);
        sb.append("&");
        sb.append("so" + "=" + screenOrientation);
        sb.append("&");
        sb.append("net" + "=" + networkType);
        sb.append("&");
        sb.append("networkName" + "=" + urlEncode(networkName));
        sb.append("&");
        sb.append("operatorType" + "=" + operatorType);
        sb.append("&");
        sb.append("operatorName" + "=" + urlEncode(operatorName));
        sb.append("&");
        sb.append("info_la" + "=" + cellLac);
        sb.append("&");
        sb.append("info_ci" + "=" + cellCid);
        sb.append("&");
        sb.append("ua" + "=" + urlEncode(userAgent));
        sb.append("&");
        // deviceType and osType are never reassigned, so they always send 1 and 0.
        sb.append("deviceType" + "=" + deviceType);
        sb.append("&");
        sb.append("osType" + "=" + osType);
        sb.append("&");
        sb.append("country" + "=" + country);
        sb.append("&");
        sb.append("language" + "=" + language);
        // Both sizes must be positive, e.g. width 640 with height 0 drops both keys; the block
        // adds its own leading "&", so separators stay single either way.
        if (adsLotWidth > 0 && adsLotHeight > 0) {
            sb.append("&");
            sb.append("adsLotHeight" + "=" + adsLotHeight);
            sb.append("&");
            sb.append("adsLotWidth" + "=" + adsLotWidth);
        }
        sb.append("&");
        sb.append("latitude" + "=" + latitude);
        sb.append("&");
        sb.append("longitude" + "=" + longitude);
        sb.append("&");
        sb.append("locationType" + "=" + locationType);
        sb.append("&");
        sb.append("wifi" + "=" + urlEncode(wifi));
        sb.append("&");
        // oaid comes last and is sent raw, with no trailing "&".
        sb.append("oaid" + "=" + oaid);
        return sb.toString();
    }
}
