/*
 * Prepares video ad tracking URLs by running stored URL templates through ReportMacros with values
 * from a VideoBean. Every method takes the bean and one URL array and returns the array to send.
 * Most apply replaceVideoMacrosInArray once. The playback ones (start, end, pause, interrupt,
 * continue) follow it with replaceVideoTimeMacrosInArray, and getCheckPointUrls returns its input
 * untouched. VideoReportEvent calls these before its dedup checks, so they run on every report
 * call, and no state is kept here.
 */
package com.calsator.libs.report;

import com.calsator.libs.bean.VideoBean;

public class VideoUrlResolver {

    /**
     * 获取视频展示上报url
     */
    public static String[] getVideoShowUrls(VideoBean videoBean, String videoShowUrls[]) {
        // A null or empty array is returned as given, with no substitution.
        if (videoShowUrls != null && videoShowUrls.length >= 1) {
            videoShowUrls = ReportMacros.replaceVideoMacrosInArray(videoShowUrls, videoBean);
        }
        return videoShowUrls;
    }

    /**
     * 获取视频点击上报url
     */
    public static String[] getVideoClickUrls(VideoBean videoBean, String videoClickUrls[]) {
        // Substitution needs a non-null array with at least one entry and a non-null bean. Failing
        // any of these returns the argument unchanged, so null stays null and an empty array stays
        // empty.
        if (videoClickUrls != null && videoClickUrls.length >= 1 && videoBean != null) {
            videoClickUrls = ReportMacros.replaceVideoMacrosInArray(videoClickUrls, videoBean);
        }
        return videoClickUrls;
    }

    /**
     * 获取开始下载上报url
     */
    public static String[] getDownBeginLoadUrls(VideoBean videoBean, String downBeginLoadReports[]) {
        // Reached from VideoReportEvent.reportDownloadBegin, whether it is called directly or
        // through the onDownloadBegin listener callback.
        if (downBeginLoadReports != null && downBeginLoadReports.length >= 1 && videoBean != null) {
            downBeginLoadReports = ReportMacros.replaceVideoMacrosInArray(downBeginLoadReports, videoBean);
        }
        return downBeginLoadReports;
    }

    /**
     * 下载完成上报url
     */
    public static String[] getDownloadCompleteUrls(VideoBean videoBean, String downloadCompleteUrls[]) {
        if (downloadCompleteUrls != null && downloadCompleteUrls.length >= 1 && videoBean != null) {
            downloadCompleteUrls = ReportMacros.replaceVideoMacrosInArray(downloadCompleteUrls, videoBean);
        }
        return downloadCompleteUrls;
    }

    /**
     * 开始安装上报url
     */
    public static String[] getInstallBeginUrls(VideoBean videoBean, String installBeginLoadUrls[]) {
        if (installBeginLoadUrls != null && installBeginLoadUrls.length >= 1 && videoBean != null) {
            installBeginLoadUrls = ReportMacros.replaceVideoMacrosInArray(installBeginLoadUrls, videoBean);
        }
        return installBeginLoadUrls;
    }

    /**
     * 安装完成上报url
     */
    public static String[] getInstallCompleteUrls(VideoBean videoBean, String installCompleteLoadUrls[]) {
        if (installCompleteLoadUrls != null && installCompleteLoadUrls.length >= 1 && videoBean != null) {
            installCompleteLoadUrls = ReportMacros.replaceVideoMacrosInArray(installCompleteLoadUrls, videoBean);
        }
        return installCompleteLoadUrls;
    }

    /**
     * 应用打开上报url
     */
    public static String[] getAppActivationUrls(VideoBean videoBean, String appActivationCompleteLoadUrls[]) {
        // App activation gets the single general pass, like the other download and install events.
        if (appActivationCompleteLoadUrls != null && appActivationCompleteLoadUrls.length >= 1 && videoBean != null) {
            appActivationCompleteLoadUrls = ReportMacros.replaceVideoMacrosInArray(appActivationCompleteLoadUrls, videoBean);
        }
        return appActivationCompleteLoadUrls;
    }

    /**
     * Deeplink成功上报url
     */
    public static String[] getDeeplinkSuccessUrls(VideoBean videoBean, String reportDeeplinkSuccessUrl[]) {
        // Deeplink success and fail use separate URL lists but the same single macro pass.
        if (reportDeeplinkSuccessUrl != null && reportDeeplinkSuccessUrl.length >= 1 && videoBean != null) {
            reportDeeplinkSuccessUrl = ReportMacros.replaceVideoMacrosInArray(reportDeeplinkSuccessUrl, videoBean);
        }
        return reportDeeplinkSuccessUrl;
    }

    /**
     * Deeplink失败上报url
     */
    public static String[] getDeeplinkFailUrls(VideoBean videoBean, String reportDeeplinkFailUrl[]) {
        if (reportDeeplinkFailUrl != null && reportDeeplinkFailUrl.length >= 1 && videoBean != null) {
            reportDeeplinkFailUrl = ReportMacros.replaceVideoMacrosInArray(reportDeeplinkFailUrl, videoBean);
        }
        return reportDeeplinkFailUrl;
    }

    /**
     * 视频开始播放上报url
     */
    public static String[] getVideoStartUrls(VideoBean videoBean, String videoStartUrls[]) {
        if (videoStartUrls != null && videoStartUrls.length >= 1 && videoBean != null) {
            // The general pass runs first. The time pass then receives its output, so any text the
            // first pass inserted is also visible to the second.
            videoStartUrls = ReportMacros.replaceVideoMacrosInArray(videoStartUrls, videoBean);
            // Reassigning the same local means the caller gets the array after both substitutions.
            videoStartUrls = ReportMacros.replaceVideoTimeMacrosInArray(videoStartUrls, videoBean);
        }
        return videoStartUrls;
    }

    /**
     * 视频播放结束上报
     */
    public static String[] getVideoEndUrls(VideoBean videoBean, String videoPlayOverReportUrl[]) {
        if (videoPlayOverReportUrl != null && videoPlayOverReportUrl.length >= 1 && videoBean != null) {
            // Same two-pass order as video start: general macros first, then time macros.
            videoPlayOverReportUrl = ReportMacros.replaceVideoMacrosInArray(videoPlayOverReportUrl, videoBean);
            videoPlayOverReportUrl = ReportMacros.replaceVideoTimeMacrosInArray(videoPlayOverReportUrl, videoBean);
        }
        return videoPlayOverReportUrl;
    }

    /**
     * 视频加载成功上报url
     */
    public static String[] getVideoLoadSuccessUrls(VideoBean videoBean, String reportVideoLoadSuccessUrl[]) {
        if (reportVideoLoadSuccessUrl != null && reportVideoLoadSuccessUrl.length >= 1 && videoBean != null) {
            // Load success gets the general pass only, with no time pass, unlike the playback
            // events.
            reportVideoLoadSuccessUrl = ReportMacros.replaceVideoMacrosInArray(reportVideoLoadSuccessUrl, videoBean);
        }
        return reportVideoLoadSuccessUrl;
    }

    /**
     * 视频加载失败上报url
     */
    public static String[] getVideoLoadErrorUrls(VideoBean videoBean, String reportVideoLoadErrorUrl[]) {
        if (reportVideoLoadErrorUrl != null && reportVideoLoadErrorUrl.length >= 1 && videoBean != null) {
            reportVideoLoadErrorUrl = ReportMacros.replaceVideoMacrosInArray(reportVideoLoadErrorUrl, videoBean);
        }
        return reportVideoLoadErrorUrl;
    }

    /**
     * 视频关闭上报url
     */
    public static String[] getVideoCloseUrls(VideoBean videoBean, String reportVideoCloseLoadUrl[]) {
        if (reportVideoCloseLoadUrl != null && reportVideoCloseLoadUrl.length >= 1 && videoBean != null) {
            // Close uses only the general pass; the interrupt URLs below get the time pass as
            // well.
            reportVideoCloseLoadUrl = ReportMacros.replaceVideoMacrosInArray(reportVideoCloseLoadUrl, videoBean);
        }
        return reportVideoCloseLoadUrl;
    }

    /**
     * 暂停播放上报url
     */
    public static String[] getVideoPauseUrls(VideoBean videoBean, String reportVideoPauseUrl[]) {
        if (reportVideoPauseUrl != null && reportVideoPauseUrl.length >= 1 && videoBean != null) {
            // Pause is one of the five playback events given both passes, in the same order as
            // start.
            reportVideoPauseUrl = ReportMacros.replaceVideoMacrosInArray(reportVideoPauseUrl, videoBean);
            reportVideoPauseUrl = ReportMacros.replaceVideoTimeMacrosInArray(reportVideoPauseUrl, videoBean);
        }
        return reportVideoPauseUrl;
    }

    /**
     * 播放中途退出上报url
     */
    public static String[] getVideoInterruptUrls(VideoBean videoBean, String reportVideoInterruptUrl[]) {
        if (reportVideoInterruptUrl != null && reportVideoInterruptUrl.length >= 1 && videoBean != null) {
            // Interrupt gets both passes, in contrast to plain close above.
            reportVideoInterruptUrl = ReportMacros.replaceVideoMacrosInArray(reportVideoInterruptUrl, videoBean);
            reportVideoInterruptUrl = ReportMacros.replaceVideoTimeMacrosInArray(reportVideoInterruptUrl, videoBean);
        }
        return reportVideoInterruptUrl;
    }

    /**
     * 播放继续播放上报url
     */
    public static String[] getVideoContinueUrls(VideoBean videoBean, String reportVideoContinueUrl[]) {
        if (reportVideoContinueUrl != null && reportVideoContinueUrl.length >= 1 && videoBean != null) {
            // Continue gets both passes, in the same order as start.
            reportVideoContinueUrl = ReportMacros.replaceVideoMacrosInArray(reportVideoContinueUrl, videoBean);
            reportVideoContinueUrl = ReportMacros.replaceVideoTimeMacrosInArray(reportVideoContinueUrl, videoBean);
        }
        return reportVideoContinueUrl;
    }

    /**
     * 播放打开声音上报url
     */
    public static String[] getVideoUnMuteUrls(VideoBean videoBean, String reportVideoUnMuteLoadUrl[]) {
        if (reportVideoUnMuteLoadUrl != null && reportVideoUnMuteLoadUrl.length >= 1 && videoBean != null) {
            // Unmute and mute get only the general pass.
            reportVideoUnMuteLoadUrl = ReportMacros.replaceVideoMacrosInArray(reportVideoUnMuteLoadUrl, videoBean);
        }
        return reportVideoUnMuteLoadUrl;
    }

    /**
     * 播放关闭声音上报url
     */
    public static String[] getVideoMuteUrls(VideoBean videoBean, String reportVideoMuteLoadUrl[]) {
        if (reportVideoMuteLoadUrl != null && reportVideoMuteLoadUrl.length >= 1 && videoBean != null) {
            reportVideoMuteLoadUrl = ReportMacros.replaceVideoMacrosInArray(reportVideoMuteLoadUrl, videoBean);
        }
        return reportVideoMuteLoadUrl;
    }

    /**
     * 落地页展示上报url
     */
    public static String[] getLandingPageShowUrls(VideoBean videoBean, String reportLandingPageShowUrl[]) {
        if (reportLandingPageShowUrl != null && reportLandingPageShowUrl.length >= 1 && videoBean != null) {
            // Landing page show uses the single general pass and the same guard as the other
            // methods.
            reportLandingPageShowUrl = ReportMacros.replaceVideoMacrosInArray(reportLandingPageShowUrl, videoBean);
        }
        return reportLandingPageShowUrl;
    }

    /**
     * 落地页点击上报url
     */
    public static String[] getLandingPageClickUrls(VideoBean videoBean, String reportLandingPageClickUrl[]) {
        if (reportLandingPageClickUrl != null && reportLandingPageClickUrl.length >= 1 && videoBean != null) {
            reportLandingPageClickUrl = ReportMacros.replaceVideoMacrosInArray(reportLandingPageClickUrl, videoBean);
        }
        return reportLandingPageClickUrl;
    }

    /**
     * 获取视频播放进度的URL，原样返回
     */
    public static String[] getCheckPointUrls(VideoBean videoBean, String[] checkPointUrls) {
        // Checkpoint URLs come back exactly as passed, with no macro pass and no null check; the
        // bean argument is not read. The caller passes in the result of its checkpoint lookup,
        // which may be null.
        return checkPointUrls;
    }
}
