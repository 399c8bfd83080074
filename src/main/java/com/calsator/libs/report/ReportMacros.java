/*
 * Builds placeholder-to-value maps from a flash or video ad bean plus device data, then hands them
 * to StringUtils.replaceAll or replaceAllIn to fill tracking URLs. Each replace method builds a
 * fresh map and then substitutes, so values such as the timestamp are read at call time and never
 * cached. Flash has two key sets. The plain set uses window coordinates for the __DOWN_X__ style
 * keys. The extra set uses view coordinates for those keys and adds brace-style device and JSON
 * coordinate keys. Playback and action keys live in separate maps that the *TimeMacrosInArray and
 * replaceActionMacrosInArray methods apply.
 */
package com.calsator.libs.report;

import com.calsator.libs.AppContextHolder;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.util.DeviceInfo2;
import com.calsator.libs.util.Logger;
import com.calsator.libs.util.StringUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上报链接中的宏替换
 */
public class ReportMacros {


    /**
     * 开屏宏参数
     */
    public static Map<String, String> buildFlashMacros(FlashBean flashBean) {
        // One clock read feeds all four time keys below, so __TIME__, __TS__, __SHOW_TIME__ and
        // __CLICK_TIME__ carry the same millisecond value within one map.
        long ts = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        //替换URL中的__XXX__的字符串。

        map.put("__REQ_WIDTH__", flashBean.width + ""); //请求广告尺寸（宽）
        map.put("__REQ_HEIGHT__", flashBean.height + "");//请求广告尺寸（高）

        map.put("__WIDTH__", flashBean.view_width + "");//view的宽
        map.put("__HEIGHT__", flashBean.view_height + "");//view的高

        map.put("__TIME__", String.valueOf(ts)); //当前时间时间戳（毫秒）
        map.put("__TS__", String.valueOf(ts)); //当前时间时间戳（毫秒）
        map.put("__SHOW_TIME__", String.valueOf(ts)); //展示时间
        map.put("__CLICK_TIME__", String.valueOf(ts)); //点击时间

        //window坐标系
        map.put("__DOWN_X__", StringUtils.floatToString(flashBean.window_down_x));
        map.put("__DOWN_Y__", StringUtils.floatToString(flashBean.window_down_y));
        map.put("__UP_X__", StringUtils.floatToString(flashBean.window_up_x));
        map.put("__UP_Y__", StringUtils.floatToString(flashBean.window_up_y));

        //view坐标系
        map.put("__RE_DOWN_X__", StringUtils.floatToString(flashBean.view_down_x));
        map.put("__RE_DOWN_Y__", StringUtils.floatToString(flashBean.view_down_y));
        map.put("__RE_UP_X__", StringUtils.floatToString(flashBean.view_up_x));
        map.put("__RE_UP_Y__", StringUtils.floatToString(flashBean.view_up_y));

        return map;
    }

    /**
     * 开屏：扩展宏参数
     */
    public static String replaceFlashExtraMacros(String url, FlashBean flashBean) {
        // The extra map carries no time keys, so timestamps in a flash URL are filled only through
        // buildFlashMacros.
        Map<String, String> map = buildFlashExtraMacros(flashBean);
        String result = StringUtils.replaceAll(url, map);
        return result;
    }

    /**
     * 视频贴片：扩展宏参数
     */
    public static String replaceVideoExtraMacros(String url, VideoBean videoBean) {
        // Video has no separate extra map, so this gives the same substitution as
        // replaceVideoMacros.
        Map<String, String> map = buildVideoMacros(videoBean);
        String result = StringUtils.replaceAll(url, map);
        return result;
    }

    /**
     * 开屏的扩展宏参数
     */
    public static Map<String, String> buildFlashExtraMacros(FlashBean flashBean) {
        // No timestamp is read here, unlike buildFlashMacros and buildVideoMacros.
        Map<String, String> map = new HashMap<>();
        map.put("__REQ_WIDTH__", flashBean.width + ""); //请求广告尺寸（宽）
        map.put("__REQ_HEIGHT__", flashBean.height + "");//请求广告尺寸（高）

        map.put("__WIDTH__", flashBean.view_width + "");//view的宽
        map.put("__HEIGHT__", flashBean.view_height + "");//view的高

        // Here __DOWN_X__ through __UP_Y__ take view coordinates, while buildFlashMacros fills the
        // same keys from window coordinates; window values appear here only inside
        // {ABSOLUTE_COORD}.
        map.put("__DOWN_X__", StringUtils.floatToString(flashBean.view_down_x));
        map.put("__DOWN_Y__", StringUtils.floatToString(flashBean.view_down_y));
        map.put("__UP_X__", StringUtils.floatToString(flashBean.view_up_x));
        map.put("__UP_Y__", StringUtils.floatToString(flashBean.view_up_y));

        //扩展的宏
        map.put("{UUID}", DeviceInfo2.getImei(AppContextHolder.getAppContext()));//IMEI
        // Device values are read fresh on each build from DeviceInfo2, using the context held by
        // AppContextHolder.
        map.put("{LATITUDE}", DeviceInfo2.getLatitude(AppContextHolder.getAppContext()));//纬度
        map.put("{LONGITUDE}", DeviceInfo2.getLongitude());//经度

        // Each JSON key has its own try block, so a failure here is logged and drops only
        // {ABSOLUTE_COORD}, while {RELATIVE_COORD} is still attempted; the JSON text is
        // URL-encoded as UTF-8 so its braces and quotes fit in a query string.
        try {
            //{ABSOLUTE_COORD}  绝对坐标
            JSONObject object = new JSONObject();
            object.put("down_x", StringUtils.floatToString(flashBean.window_down_x));
            object.put("down_y", StringUtils.floatToString(flashBean.window_down_y));
            object.put("up_x", StringUtils.floatToString(flashBean.window_up_x));
            object.put("up_y", StringUtils.floatToString(flashBean.window_up_y));
            map.put("{ABSOLUTE_COORD}", URLEncoder.encode(object.toString(), "utf-8"));
        } catch (Exception e) {
            Logger.log("MyHttp", "宏替换:" + e.getMessage());
        }

        // A zero request width or height skips this block, so no {RELATIVE_COORD} entry exists
        // then. Values are per mille of the request size, truncated by the int cast: a down x of
        // 540 with width 1080 gives 540 / 1080 * 1000 = 500.
        try {
            //{RELATIVE_COORD} 相对坐标
            if (flashBean.width != 0 && flashBean.height != 0) {
                //按千分比换算
                int dx = (int) (flashBean.view_down_x / flashBean.width * 1000.0F);
                int dy = (int) (flashBean.view_down_y / flashBean.height * 1000.0F);
                int ux = (int) (flashBean.view_up_x / flashBean.width * 1000.0F);
                int uy = (int) (flashBean.view_up_y / flashBean.height * 1000.0F);

                JSONObject object = new JSONObject();
                object.put("down_x", dx+"");
                object.put("down_y", dy+"");
                object.put("up_x", ux+"");
                object.put("up_y", uy+"");
                map.put("{RELATIVE_COORD}", URLEncoder.encode(object.toString(), "utf-8"));
            }
        } catch (Exception e) {
            Logger.log("MyHttp", "宏替换:" + e.getMessage());
        }

        return map;
    }

    /**
     * 视频的宏替换参数
     */
    public static Map<String, String> buildVideoMacros(VideoBean videoBean) {
        // The clock is read once per map, so __TS__ is one value per call, and each replace method
        // call reads it anew.
        long ts = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();

        map.put("__REQ_WIDTH__", videoBean.videoWidth + ""); //请求广告尺寸（宽）
        map.put("__REQ_HEIGHT__", videoBean.videoHeight + "");//请求广告尺寸（高）

        map.put("__WIDTH__", videoBean.view_width + "");//view的宽
        map.put("__HEIGHT__", videoBean.view_height + "");//view的高

        map.put("__TS__", String.valueOf(ts)); //当前时间时间戳（毫秒）

        // The __DOWN_X__ family uses window coordinates here, matching buildFlashMacros but not
        // buildFlashExtraMacros.
        map.put("__DOWN_X__", StringUtils.floatToString(videoBean.window_down_x)); //手指按下时，横向位置坐标（像素）
        map.put("__DOWN_Y__", StringUtils.floatToString(videoBean.window_down_y)); //手指按下时，纵向位置坐标（像素）
        map.put("__UP_X__", StringUtils.floatToString(videoBean.window_up_x)); //手指抬起时，横向位置坐标（像素）
        map.put("__UP_Y__", StringUtils.floatToString(videoBean.window_up_y)); //手指抬起时，纵向位置坐标（像素）
        map.put("__RE_DOWN_X__", StringUtils.floatToString(videoBean.view_down_x));
        map.put("__RE_DOWN_Y__", StringUtils.floatToString(videoBean.view_down_y));
        map.put("__RE_UP_X__", StringUtils.floatToString(videoBean.view_up_x));
        map.put("__RE_UP_Y__", StringUtils.floatToString(videoBean.view_up_y));

        // The __CLICK_* keys repeat the __RE_* view coordinates, so both placeholder names get
        // identical values.
        map.put("__CLICK_DOWN_X__", StringUtils.floatToString(videoBean.view_down_x));
        map.put("__CLICK_DOWN_Y__", StringUtils.floatToString(videoBean.view_down_y));
        map.put("__CLICK_UP_X__", StringUtils.floatToString(videoBean.view_up_x));
        map.put("__CLICK_UP_Y__", StringUtils.floatToString(videoBean.view_up_y));

        // Video uses the underscore form __LATITUDE__, while the flash extra map uses {LATITUDE},
        // so a URL written with the other form is not filled by this map.
        map.put("__LATITUDE__", DeviceInfo2.getLatitude(AppContextHolder.getAppContext())); //纬度
        map.put("__LONGITUDE__", DeviceInfo2.getLongitude()); //经度


        return map;
    }


    /**
     * 替换数组里的宏参数
     */
    public static String[] replaceVideoMacrosInArray(String[] array, VideoBean videoBean) {
        // One map serves every element, so all URLs in the array share one timestamp.
        Map<String, String> map = buildVideoMacros(videoBean);

        array = StringUtils.replaceAllIn(array, map);
        return array;
    }

    /**
     * 单独替换某个字符串参数
     *
     * @param template 模板
     */
    public static String replaceVideoMacros(String template, VideoBean videoBean) {
        // A new map is built per call, so two templates replaced in separate calls can get
        // different __TS__ values.
        Map<String, String> map = buildVideoMacros(videoBean);

        template = StringUtils.replaceAll(template, map);
        return template;
    }

    /**
     * 视频的宏：时间参数
     */
    public static String[] replaceVideoTimeMacrosInArray(String[] array, VideoBean videoBean) {
        //视频贴片用的
        Map<String, String> map = new HashMap<>();

        // Duration and end time go in as they are, while the other fields are string-concatenated;
        // a null field here becomes a null map value, whereas ""+x would give the text "null".
        map.put("__VIDEO_TIME__", videoBean.videoDuration);
        map.put("__BEGIN_TIME__", ""+videoBean.my_video_begin_time);
        map.put("__END_TIME__", videoBean.my_video_end_time);
        map.put("__PLAY_FIRST_FRAME__", ""+videoBean.my_video_play_first);
        map.put("__PLAY_LAST_FRAME__", ""+videoBean.my_video_play_last);
        // Scene is fixed at 1 (video patch) here, while the flash version below uses 2.
        map.put("__SCENE__", "1");
        map.put("__TYPE__", ""+videoBean.my_video_type);
        map.put("__BEHAVIOR__", "1");
        map.put("__STATUS__", "0");

        array = StringUtils.replaceAllIn(array, map);
        return array;
    }

    /**
     * 替换开屏的数组参数
     */
    public static String[] replaceFlashTimeMacrosInArray(String[] array, FlashBean flashBean) {
        // Flash needs no playback state, so a full play is always reported: with a duration of
        // 5000, __BEGIN_TIME__ is "0", __END_TIME__ is "5000" and both frame flags are "1".
        Map<String, String> map = new HashMap<>();

        map.put("__VIDEO_TIME__", flashBean.videoDuration + ""); //视频时长（毫秒）
        map.put("__BEGIN_TIME__", ""+0); //素材广告有效播放开始时间（毫秒）
        map.put("__END_TIME__", flashBean.videoDuration + ""); //素材广告有效播放结束时间（毫秒）
        map.put("__PLAY_FIRST_FRAME__", "1"); //是否播放过第一帧（0否1是）
        map.put("__PLAY_LAST_FRAME__", "1"); //是否播放过最后一帧（0否1是）
        map.put("__SCENE__", "2");//宿主场景（1：视频贴片，2开屏，3原图大图，4其它）
        map.put("__TYPE__", "1");//视频来源（1：默认；2某媒体）
        map.put("__BEHAVIOR__", "1"); //广告行为（1：默认：2：某特征；3：某特征）
        map.put("__STATUS__", "0");//广告可见状态（0点击确认，1素材不可见，2可见，3素材已划开）

        array = StringUtils.replaceAllIn(array, map);
        return array;
    }


    /**
     * 开屏替换单个值
     */
    public static String replaceFlashMacros(String template, FlashBean flashBean) {
        // Uses the plain flash map, so window coordinates fill __DOWN_X__ and the four time keys
        // share one clock reading.
        Map<String, String> map = buildFlashMacros(flashBean);
        template = StringUtils.replaceAll(template, map);
        return template;
    }

    /**
     * 开屏的数组
     */
    public static String[] replaceFlashMacrosInArray(String[] array, FlashBean flashBean) {
        // This is the array form of replaceFlashMacros, with one map shared by every element.
        Map<String, String> map = buildFlashMacros(flashBean);
        array = StringUtils.replaceAllIn(array, map);
        return array;
    }

    /**
     * 替换宏参数：行为轨迹字段
     *
     * @param my_actionPointI 行为代码 枚举
     * @param clickId  点击id
     */
    public static String[] replaceActionMacrosInArray(String[] array, int my_actionPointI, String clickId) {
        // Only the action and click keys are filled, and no other map sets them, so this call can
        // run before or after the other replace methods.
        Map<String, String> map = new HashMap<>();

        // The int code becomes its decimal text, so 3 becomes "3"; a null clickId becomes a null
        // map value.
        map.put("__ACTION_ID__", my_actionPointI + ""); //上报点的枚举
        map.put("__CLICK_ID__", clickId); //点击id

        array = StringUtils.replaceAllIn(array, map);
        return array;
    }
}
