/*
 * Holds one video ad parsed from a JSON array: display fields, landing and deep-link targets, and
 * arrays of report URLs for each playback, landing-page and install event. parseJson walks each
 * array element and copies scalar keys with the org.json opt getters, so a missing key yields an
 * empty string, 0 or the stated default rather than an error. Each report array goes through
 * BaseBean.parseReportArray, and parseCheckPointList builds the timed check points.
 * getAiScanAdModel then wraps a parsed bean in an AdvertModel whose url is fileUrl, the form
 * DownloadManager.download consumes through its url and appName fields.
 */
package com.calsator.libs.bean;

import com.calsator.libs.report.VideoReportEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public and written directly by parseJson, so a bean made with new has null strings
 * and arrays except for the fields given initial values below.
 */
public class VideoBean extends BaseBean {

    /**
     * Held as strings, the same type parseJson gives the channel field.
     */
    public static final String CHANNEL_ONE_MOB = "3006";
    public static final String CHANNEL_POINT_OPEN = "3009";
    public static final String CHANNEL_KE_DOU = "3010";

    /**
     * 视频上的 App 名称
     */
    public String appName;
    /**
     * App 包名
     */
    public String appPackageName;
    /**
     * App 简介
     */
    public String description;
    /**
     * App 图片， 比如 Banner 图
     */
    public String image;
    /**
     * App Icon
     */
    public String icon;
    /**
     * App 名称
     */
    public String title;
    /**
     * 视频文件 Url（HTTP/HTTPS）
     */
    public String videoUrl;
    /**
     * 视频播放点击调整页面 的落地页面 URL
     */
    public String landingPageUrl;
    /**
     * App 包大小
     */
    public String appSize;
    /**
     * 视频时长
     */
    public String videoDuration;

    /**
     * 视频拉伸宽度
     */
    public String videoWidth;
    /**
     * 视频拉伸高度
     */
    public String videoHeight;
    /**
     * 点击页面位置
     */
    public int clickPosition;//允许为空，默认：0

    /**
     * Both come from JSON keys of the same names and are false when the key is absent.
     */
    public boolean isDownLoadType;
    public boolean isAutoLanding;

    /**
     * parseJson never sets these, so every bean it builds keeps these initial values.
     */
    public int my_video_begin_time = 0;
    public String my_video_end_time = "0";
    public int my_video_play_first = 1;
    public int my_video_play_last = 0;
    public int my_video_type = 1;

    /**
     * 视频展示检测点列表
     */
    public List<VideoReportBean> reportVideoCheckPointList;//允许为空
    /**
     * 视频展示
     */
    public String[] reportVideoShowUrl;
    /**
     * 点击到视频
     */
    public String[] reportVideoClickUrl;
    /**
     * 点击开始按钮
     */
    public String[] reportVideoStartUrl;
    /**
     * 点击关闭按钮
     */
    public String[] reportVideoCloseUrl;
    /**
     * 视频播放结束的时候出现
     */
    public String[] reportVideoEndUrl;
    /**
     * 落地页出现
     */
    public String[] reportLandingPageShowUrl;
    /**
     * 落地页点击
     */
    public String[] reportLandingPageClickUrl;
    /**
     * 跳过视频
     */
    public String[] reportVideoSkipUrl;
    /**
     * Filled from the JSON key of the same name.
     */
    public String[] reportLandingPageCloseUrl;
    /**
     * 暂停视频
     */
    public String[] reportVideoPauseUrl;
    /**
     * 视频中断
     */
    public String[] reportVideoInterruptUrl;
    /**
     * 继续播放
     */
    public String[] reportVideoContinueUrl;
    /**
     * 深度连接成功
     */
    public String[] reportDeeplinkSuccessUrl;
    /**
     * 深度链接失败
     */
    public String[] reportDeeplinkFailUrl;
    /**
     * 取消静音
     */
    public String[] reportVideoUnMuteUrl;
    /**
     * 开始静音
     */
    public String[] reportVideoMuteUrl;
    /**
     * 视频加载错误
     */
    public String[] reportVideoLoadErrorUrl;
    /**
     * 应用开始下载
     */
    public String[] reportDownBeginLoadUrl;
    /**
     * 应用下载完成
     */
    public String[] reportDownloadCompleteUrl;
    /**
     * 应用开始安装
     */
    public String[] reportInstallBeginLoadUrl;
    /**
     * 应用安装完成
     */
    public String[] reportInstallCompleteUrl;
    /**
     * 应用激活
     */
    public String[] reportAppActivationUrl;
    /**
     * Filled from the keys renderHtml, videoEndShowType (0 when absent) and videoEndShowValue.
     */
    public String renderHtml;
    public int videoEndShowType;
    public String videoEndShowValue;
    // 排序数字
    public String sequence;
    public String videoSize;
    /**
     * fileUrl is the address getAiScanAdModel hands on as AdvertModel.url, and deepLink is read
     * from the key dplnk, not deepLink.
     */
    public String fileUrl;
    public String expirationTime;
    public String channel;
    public String deepLink;
    /**
     * Read from the key isClickable, and true when that key is absent.
     */
    public boolean isVideoClickable;
    public String buttonText;// 按钮文案
    /**
     * Filled from the JSON key of the same name.
     */
    public String[] reportVideoLoadSuccessUrl;
    /**
     * 视频全屏
     */
    public String[] reportVideoFullScreenUrl;
    /**
     * 视频取消全屏
     */
    public String[] reportVideoUnFullScreenUrl;

    /**
     * True when the isReportRepeatAble key is absent.
     */
    public boolean isReportRepeatAble;

    /**
     * Builds one VideoReportBean per array element, taking its urls array and its checkPoint
     * number.
     */
    private static List<VideoReportBean> parseCheckPointList(JSONArray checkPointArray) {
        if (null == checkPointArray || checkPointArray.length() < 1) {
            // A null or empty array gives null, not an empty list, so callers must check for null.
            return null;
        } else {
            List<VideoReportBean> tmp = new ArrayList<>();
            JSONObject jsonObject;
            VideoReportBean vBean;

            try {
                for (int i = 0; i < checkPointArray.length(); i++) {
                    jsonObject = checkPointArray.getJSONObject(i);
                    vBean = new VideoReportBean();
                    vBean.urls = BaseBean.parseReportArray(jsonObject.optJSONArray("urls"));
                    // optDouble gives NaN for a missing or non-numeric checkPoint, and the cast
                    // keeps it as a float NaN.
                    vBean.checkPoint = (float) jsonObject.optDouble("checkPoint");
                    tmp.add(vBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If an element is not an object, the loop stops there and the beans parsed before it
            // are still returned.
            return tmp;
        }
    }

    /**
     * Parses a JSON array of ad objects into beans, one bean per element and in array order.
     */
    public static List<VideoBean> parseJson(String data) {
        JSONArray array;
        JSONObject object;
        List<VideoBean> VideoBeans = null;
        try {
            VideoBeans = new ArrayList<>();
            array = new JSONArray(data);
            // An empty array gives null rather than the empty list just created.
            if(array.length()<1) {
                return null;
            }
            for(int i = 0; i < array.length(); i++) {
                // getJSONObject throws for a non-object element, which sends control to the catch
                // and discards every bean built so far.
                object = array.getJSONObject(i);
                VideoBean bean = new VideoBean();
                bean.appName = object.optString("appName");
                // Package name comes from the key pkgName, not appPackageName.
                bean.appPackageName = object.optString("pkgName");
                bean.image = object.optString("image");
                bean.icon = object.optString("icon");
                bean.title = object.optString("title");
                bean.description = object.optString("description");
                bean.appSize = object.optString("appSize");
                bean.videoUrl = object.optString("videoUrl");
                bean.videoDuration = object.optString("videoDuration");

                bean.videoWidth = object.optString("videoWidth");
                bean.videoHeight = object.optString("videoHeight");
                // optInt gives 0 when clickPosition is absent or not a number.
                bean.clickPosition = object.optInt("clickPosition");

                bean.isDownLoadType = object.optBoolean("isDownLoadType");
                bean.isAutoLanding = object.optBoolean("isAutoLanding");
                bean.isVideoClickable = object.optBoolean("isClickable", true);
                bean.isReportRepeatAble = object.optBoolean("isReportRepeatAble", true);
                bean.renderHtml = object.optString("renderHtml");
                bean.videoEndShowType = object.optInt("videoEndShowType", 0);
                bean.videoEndShowValue = object.optString("videoEndShowValue");
                bean.fileUrl = object.optString("fileUrl");
                bean.landingPageUrl = object.optString("landingPageUrl");
                bean.expirationTime = object.optString("expirationTime");
                bean.channel = object.optString("channel");
                bean.sequence = object.optString("sequence");
                bean.videoSize = object.optString("videoSize");
                bean.deepLink = object.optString("dplnk");
                bean.buttonText = object.optString("buttonText");

                // Null when videoCheckPointList is missing or empty.
                bean.reportVideoCheckPointList  = parseCheckPointList(object.optJSONArray("videoCheckPointList"));
                // 视频播放状态
                bean.reportVideoShowUrl = parseReportArray(object.optJSONArray("reportVideoShowUrl"));
                // Each report array uses the JSON key equal to its field name.
                bean.reportVideoClickUrl = parseReportArray(object.optJSONArray("reportVideoClickUrl"));
                bean.reportVideoStartUrl = parseReportArray(object.optJSONArray("reportVideoStartUrl"));
                bean.reportVideoCloseUrl = parseReportArray(object.optJSONArray("reportVideoCloseUrl"));
                bean.reportVideoEndUrl = parseReportArray(object.optJSONArray("reportVideoEndUrl"));

                // 落地页状态
                bean.reportLandingPageShowUrl = parseReportArray(object.optJSONArray("reportLandingPageShowUrl"));
                bean.reportLandingPageClickUrl = parseReportArray(object.optJSONArray("reportLandingPageClickUrl"));
                bean.reportVideoPauseUrl = parseReportArray(object.optJSONArray("reportVideoPauseUrl"));
                bean.reportVideoInterruptUrl = parseReportArray(object.optJSONArray("reportVideoInterruptUrl"));
                bean.reportVideoContinueUrl = parseReportArray(object.optJSONArray("reportVideoContinueUrl"));
                bean.reportDeeplinkSuccessUrl = parseReportArray(object.optJSONArray("reportDeeplinkSuccessUrl"));
                bean.reportDeeplinkFailUrl = parseReportArray(object.optJSONArray("reportDeeplinkFailUrl"));

                bean.reportVideoUnMuteUrl = parseReportArray(object.optJSONArray("reportVideoUnMuteUrl"));
                bean.reportVideoMuteUrl = parseReportArray(object.optJSONArray("reportVideoMuteUrl"));
                bean.reportVideoLoadErrorUrl = parseReportArray(object.optJSONArray("reportVideoLoadErrorUrl"));

                // 应用信息，下载、安装、激活
                bean.reportDownBeginLoadUrl = parseReportArray(object.optJSONArray("reportDownBeginLoadUrl"));
                bean.reportDownloadCompleteUrl = parseReportArray(object.optJSONArray("reportDownloadCompleteUrl"));
                bean.reportInstallBeginLoadUrl = parseReportArray(object.optJSONArray("reportInstallBeginLoadUrl"));
                bean.reportInstallCompleteUrl = parseReportArray(object.optJSONArray("reportInstallCompleteUrl"));
                bean.reportAppActivationUrl = parseReportArray(object.optJSONArray("reportAppActivationUrl"));

                bean.reportVideoSkipUrl = parseReportArray(object.optJSONArray("reportVideoSkipUrl"));
                bean.reportLandingPageCloseUrl = parseReportArray(object.optJSONArray("reportLandingPageCloseUrl"));
                bean.reportVideoLoadSuccessUrl = parseReportArray(object.optJSONArray("reportVideoLoadSuccessUrl"));
                bean.reportVideoFullScreenUrl = parseReportArray(object.optJSONArray("reportVideoFullScreenUrl"));
                bean.reportVideoUnFullScreenUrl = parseReportArray(object.optJSONArray("reportVideoUnFullScreenUrl"));

                VideoBeans.add(bean);
            }


        } catch (JSONException e) {
            // Any parse error returns null for the whole input, never a partial list.
            return null;
        }
        return VideoBeans;
    }

    /**
     * 获取AiScan排队广告的基础信息
     *
     * @param VideoReportEvent aiscan 事件分发器
     * @return ad model
     */
    public AdvertModel getAiScanAdModel(VideoReportEvent VideoReportEvent) {
        // Type code 4 is set for every model this method builds.
        AdvertModel advertModel = new AdvertModel();
        advertModel.advertType = 4;
        // The bean itself is attached, so the report URL arrays are read from this object when
        // events are reported.
        advertModel.reportBean = this;
        advertModel.reportEvent = VideoReportEvent;
        advertModel.appName = appName;
        advertModel.appPackageName = appPackageName;
        // The download address is fileUrl, not videoUrl or landingPageUrl, and
        // DownloadManager.download does nothing when it is empty.
        advertModel.url = fileUrl;
        return advertModel;
    }


}
