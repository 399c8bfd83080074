/*
 * Sends video ad tracking URLs and records which events were already sent. Each single-event
 * report method resolves the event's URLs through VideoUrlResolver. Unless the bean's
 * isReportRepeatAble is set, it lets them through only on the first call by checking and setting a
 * per-instance flag. It then logs and hands the array, or null once suppressed, to
 * AdRequestManager.reportUrls. The five listener callbacks route to the matching download and
 * install reports. markStatusReported can pre-set those flags, and progress reports use flags kept
 * on the bean's checkpoint entries.
 */
package com.calsator.libs.report;

import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.bean.VideoReportBean;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.util.Logger;

import java.io.Serializable;
import java.util.List;

/**
 * The dedup state lives in this object's fields, so two instances used with the same bean each
 * allow one send per event. Because the fields are not transient, serialization carries the flags
 * along with the object.
 */
public class VideoReportEvent implements ReportEventListener, Serializable {

    /**
     * These flags start false. This class only ever sets them to true and never resets them, so a
     * suppressed event stays suppressed for non-repeatable beans for as long as the object lives.
     */
    private boolean showReported;           // 广告展示上报标志
    private boolean clickReported;          // 广告点击上报标志
    private boolean deeplinkSuccessReported; // DeepLink成功上报标志
    private boolean deeplinkFailReported;    // DeepLink失败上报标志
    private boolean videoStartReported;      // 视频开始播放上报标志
    private boolean videoEndReported;        // 视频结束播放上报标志
    private boolean videoPlayReported;       // 视频播放上报标志，当前未使用
    private boolean pauseReported;           // 视频暂停上报标志
    private boolean loadSuccessReported;     // 视频加载成功上报标志
    private boolean loadErrorReported;       // 视频加载错误上报标志
    private boolean closeReported;           // 视频关闭上报标志
    private boolean downloadBeginReported;   // 开始下载上报标志
    private boolean downloadCompleteReported;// 下载完成上报标志
    private boolean installBeginReported;    // 开始安装上报标志
    private boolean installCompleteReported; // 安装完成上报标志
    private boolean appOpenReported;         // 应用打开上报标志
    private boolean interruptReported;       // 视频中断关闭上报标志
    private boolean continueReported;        // 视频重复开始播放上报标志
    private boolean unmuteReported;          // 视频声音打开上报标志
    private boolean muteReported;            // 视频声音关闭上报标志
    private boolean landingShowReported;     // 落地页展示上报标志
    private boolean landingClickReported;    // 落地页点击上报标志
    private boolean landingCloseReported;    // 落地页关闭上报标志
    /**
     * Every Logger.log call in this class prepends this prefix to its message.
     */
    private String logPrefix;                // 视频广告日志前缀

    /**
     * The assignments repeat Java's default field values; the log prefix is the only non-default
     * value.
     */
    public VideoReportEvent() {
        showReported = false;
        clickReported = false;
        deeplinkSuccessReported = false;
        deeplinkFailReported = false;
        videoStartReported = false;
        videoEndReported = false;
        videoPlayReported = false;
        pauseReported = false;
        loadSuccessReported = false;
        loadErrorReported = false;
        closeReported = false;
        downloadBeginReported = false;
        downloadCompleteReported = false;
        installBeginReported = false;
        installCompleteReported = false;
        appOpenReported = false;
        interruptReported = false;
        continueReported = false;
        unmuteReported = false;
        muteReported = false;
        landingShowReported = false;
        landingClickReported = false;
        landingCloseReported = false;
        logPrefix = "视频广告-";
    }

    /**
     * The listener passes an untyped object, and the cast makes anything other than a VideoBean
     * throw ClassCastException. A null still reaches reportAppOpen and is ignored there.
     */
    @Override
    public void onAppOpen(Object obj) {
        reportAppOpen((VideoBean) obj);
    }

    @Override
    public void onInstallComplete(Object obj) {
        reportInstallComplete((VideoBean) obj);
    }

    @Override
    public void onInstallBegin(Object obj) {
        reportInstallBegin((VideoBean) obj);
    }

    @Override
    public void onDownloadComplete(Object obj) {
        reportDownloadComplete((VideoBean) obj);
    }

    @Override
    public void onDownloadBegin(Object obj) {
        reportDownloadBegin((VideoBean) obj);
    }

    /**
     * 安装完成上报
     */
    public void reportInstallComplete(VideoBean videoBean) {
        // A null bean returns before any flag change, log entry or send.
        if (null == videoBean) {
            return;
        }

        // URLs are resolved before the dedup check, so macro substitution runs even on calls whose
        // result is then dropped.
        String[] allowedUrls = VideoUrlResolver.getInstallCompleteUrls(videoBean, videoBean.reportInstallCompleteUrl);

        // When repeats are off, the first call sets the flag and sends, and each later call swaps
        // the URLs for null. The flag is set even if the bean has no URLs for this event, so an
        // empty first call still uses up the single send. Example: with isReportRepeatAble false,
        // two calls send once and then null; with it true, both calls send.
        if (!videoBean.isReportRepeatAble) {
            if (installCompleteReported) {
                allowedUrls = null;
            } else {
                installCompleteReported = true;
            }
        }

        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "安装完成上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }


    /**
     * app激活上报
     */
    public void reportAppOpen(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        // Same once-only pattern as install complete. appOpenReported can also be pre-set by
        // markStatusReported(7), after which a non-repeatable bean sends null here.
        String[] allowedUrls = VideoUrlResolver.getAppActivationUrls(videoBean, videoBean.reportAppActivationUrl);

        if (!videoBean.isReportRepeatAble) {
            if (appOpenReported) {
                allowedUrls = null;
            } else {
                appOpenReported = true;
            }
        }

        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "app打开上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * deeplink成功上报
     */
    public void reportDeeplinkSuccess(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        // Deeplink success and failure keep separate flags, so a non-repeatable bean can send one
        // of each.
        String[] allowedUrls = VideoUrlResolver.getDeeplinkSuccessUrls(videoBean, videoBean.reportDeeplinkSuccessUrl);

        if (!videoBean.isReportRepeatAble) {
            if (deeplinkSuccessReported) {
                allowedUrls = null;
            } else {
                deeplinkSuccessReported = true;
            }
        }

        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "deepLink成功上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * deeplink失败上报
     */
    public void reportDeeplinkFail(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        String[] allowedUrls = VideoUrlResolver.getDeeplinkFailUrls(videoBean, videoBean.reportDeeplinkFailUrl);

        if (!videoBean.isReportRepeatAble) {
            if (deeplinkFailReported) {
                allowedUrls = null;
            } else {
                deeplinkFailReported = true;
            }

        }

        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "deepLink失败上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * 视频加载成功上报
     */
    public void reportVideoLoadSuccess(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        // Load success and load error are deduplicated independently of each other and of playback
        // events.
        String[] allowedUrls = VideoUrlResolver.getVideoLoadSuccessUrls(videoBean, videoBean.reportVideoLoadSuccessUrl);

        if (!videoBean.isReportRepeatAble) {
            if (loadSuccessReported) {
                allowedUrls = null;
            } else {
                loadSuccessReported = true;
            }
        }

        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "视频加载成功上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }


    /**
     * 视频播放开始上报
     */
    public void reportVideoStart(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        // Start, end, pause, interrupt and continue use resolver methods that add a time-macro
        // pass after the general one.
        String[] allowedUrls = VideoUrlResolver.getVideoStartUrls(videoBean, videoBean.reportVideoStartUrl);

        if (!videoBean.isReportRepeatAble) {
            if (videoStartReported) {
                allowedUrls = null;
            } else {
                videoStartReported = true;
            }
        }

        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "视频播放开始上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * 视频播放结束上报
     */
    public void reportVideoEnd(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        String[] allowedUrls = VideoUrlResolver.getVideoEndUrls(videoBean, videoBean.reportVideoEndUrl);

        if (!videoBean.isReportRepeatAble) {
            if (videoEndReported) {
                allowedUrls = null;
            } else {
                videoEndReported = true;
            }
        }

        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "视频播放结束上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * 视频播放暂停上报
     */
    public void reportVideoPause(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        String[] allowedUrls = VideoUrlResolver.getVideoPauseUrls(videoBean, videoBean.reportVideoPauseUrl);

        if (!videoBean.isReportRepeatAble) {
            if (pauseReported) {
                allowedUrls = null;
            } else {
                pauseReported = true;
            }
        }
        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "视频播放暂停上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * 视频播放出错上报
     */
    public void reportVideoLoadError(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        String[] allowedUrls = VideoUrlResolver.getVideoLoadErrorUrls(videoBean, videoBean.reportVideoLoadErrorUrl);

        if (!videoBean.isReportRepeatAble) {
            if (loadErrorReported) {
                allowedUrls = null;
            } else {
                loadErrorReported = true;
            }
        }
        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "视频播放出错上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * 视频关闭上报
     */
    public void reportVideoClose(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        // Close and the mid-play interrupt below have separate flags and URL lists, so a
        // non-repeatable bean can send both.
        String[] allowedUrls = VideoUrlResolver.getVideoCloseUrls(videoBean, videoBean.reportVideoCloseUrl);

        if (!videoBean.isReportRepeatAble) {
            if (closeReported) {
                allowedUrls = null;
            } else {
                closeReported = true;
            }
        }
        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "视频关闭上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * 视频中途关闭上报
     */
    public void reportVideoInterrupt(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        String[] allowedUrls = VideoUrlResolver.getVideoInterruptUrls(videoBean, videoBean.reportVideoInterruptUrl);

        if (!videoBean.isReportRepeatAble) {
            if (interruptReported) {
                allowedUrls = null;
            } else {
                interruptReported = true;
            }
        }

        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "视频中途关闭上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * 视频重复开始播放上报
     */
    public void reportVideoContinue(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        // Continue has its own flag. With repeats off, only the first continue is sent, however
        // many times playback restarts.
        String[] allowedUrls = VideoUrlResolver.getVideoContinueUrls(videoBean, videoBean.reportVideoContinueUrl);

        if (!videoBean.isReportRepeatAble) {
            if (continueReported) {
                allowedUrls = null;
            } else {
                continueReported = true;
            }
        }

        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "视频重复开始播放上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * 视频声音打开上报
     */
    public void reportVideoUnmute(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        // Mute and unmute are deduplicated independently. With repeats off, toggling sound several
        // times sends each at most once.
        String[] allowedUrls = VideoUrlResolver.getVideoUnMuteUrls(videoBean, videoBean.reportVideoUnMuteUrl);

        if (!videoBean.isReportRepeatAble) {
            if (unmuteReported) {
                allowedUrls = null;
            } else {
                unmuteReported = true;
            }
        }

        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "视频声音打开上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * 视频声音关闭上报
     */
    public void reportVideoMute(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        String[] allowedUrls = VideoUrlResolver.getVideoMuteUrls(videoBean, videoBean.reportVideoMuteUrl);

        if (!videoBean.isReportRepeatAble) {
            if (muteReported) {
                allowedUrls = null;
            } else {
                muteReported = true;
            }
        }

        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "视频声音关闭上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * 落地页展示上报
     */
    public void reportLandingPageShow(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        // Landing page show, click and close each keep their own flag.
        String[] allowedUrls = VideoUrlResolver.getLandingPageShowUrls(videoBean, videoBean.reportLandingPageShowUrl);

        if (!videoBean.isReportRepeatAble) {
            if (landingShowReported) {
                allowedUrls = null;
            } else {
                landingShowReported = true;
            }
        }

        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "落地页展示上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * 落地页点击上报
     */
    public void reportLandingPageClick(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        String[] allowedUrls = VideoUrlResolver.getLandingPageClickUrls(videoBean, videoBean.reportLandingPageClickUrl);

        if (!videoBean.isReportRepeatAble) {
            if (landingClickReported) {
                allowedUrls = null;
            } else {
                landingClickReported = true;
            }
        }

        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "落地页点击上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * 落地页关闭上报
     */
    public void reportLandingPageClose(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        String[] allowedUrls = VideoUrlResolver.getLandingPageClickUrls(videoBean, videoBean.reportLandingPageCloseUrl);

        if (!videoBean.isReportRepeatAble) {
            if (landingCloseReported) {
                allowedUrls = null;
            } else {
                landingCloseReported = true;
            }
        }

        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "落地页关闭上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * 将对应事件标记为已上报
     */
    public void markStatusReported(int eventCode) {
        // The codes are the status values ReportEventDispatcher posts: 3 download begin, 4
        // download complete, 6 install begin, 5 install complete and 7 app open. Setting a flag
        // here makes the next matching report send null for a non-repeatable bean. Any other code,
        // including 8, changes nothing. Repeatable beans never consult these flags.
        switch (eventCode) {
            case 3:
                downloadBeginReported = true;
                break;
            case 4:
                downloadCompleteReported = true;
                break;
            case 6:
                installBeginReported = true;
                break;
            case 5:
                installCompleteReported = true;
                break;
            case 7:
                appOpenReported = true;
                break;
        }
    }

    /**
     * 广告点击上报
     */
    public void reportVideoClick(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        // Click is tracked apart from show. With repeats off, a second click sends null while show
        // is unaffected.
        String[] allowedUrls = VideoUrlResolver.getVideoClickUrls(videoBean, videoBean.reportVideoClickUrl);

        if (!videoBean.isReportRepeatAble) {
            if (clickReported) {
                allowedUrls = null;
            } else {
                clickReported = true;
            }
        }

        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "点击上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * 开始下载上报
     */
    public void reportDownloadBegin(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        // downloadBeginReported is shared with markStatusReported(3). If that code was marked
        // first, this call sends null for a non-repeatable bean.
        String[] allowedUrls = VideoUrlResolver.getDownBeginLoadUrls(videoBean, videoBean.reportDownBeginLoadUrl);

        if (!videoBean.isReportRepeatAble) {
            if (downloadBeginReported) {
                allowedUrls = null;
            } else {
                downloadBeginReported = true;
            }
        }

        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "开始下载上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * 下载完成上报
     */
    public void reportDownloadComplete(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        // downloadCompleteReported is shared with markStatusReported(4) in the same way.
        String[] allowedUrls = VideoUrlResolver.getDownloadCompleteUrls(videoBean, videoBean.reportDownloadCompleteUrl);

        if (!videoBean.isReportRepeatAble) {
            if (downloadCompleteReported) {
                allowedUrls = null;
            } else {
                downloadCompleteReported = true;
            }
        }

        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "下载完成上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * 安装开始上报
     */
    public void reportInstallBegin(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        // installBeginReported is shared with markStatusReported(6) in the same way.
        String[] allowedUrls = VideoUrlResolver.getInstallBeginUrls(videoBean, videoBean.reportInstallBeginLoadUrl);

        if (!videoBean.isReportRepeatAble) {
            if (installBeginReported) {
                allowedUrls = null;
            } else {
                installBeginReported = true;
            }
        }

        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "开始安装上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * 视频广告展示上报
     */
    public void reportVideoShow(VideoBean videoBean) {
        if (null == videoBean) {
            return;
        }

        // Show has its own flag, showReported, which nothing else in this class sets.
        String[] allowedUrls = VideoUrlResolver.getVideoShowUrls(videoBean, videoBean.reportVideoShowUrl);

        if (!videoBean.isReportRepeatAble) {
            if (showReported) {
                allowedUrls = null;
            } else {
                showReported = true;
            }
        }

        // 日志记录
        Logger.log("MyHTTP:", logPrefix + "展示上报");

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }

    /**
     * Returns the stored URLs of the first checkpoint entry that matches the given progress. It
     * returns null when the list is null or empty, the progress is 1, no entry matches, or the
     * matched entry was already sent for a non-repeatable bean. The array returned is the entry's
     * own urls field.
     */
    private String[] findCheckPointUrls(VideoBean videoBean, int checkPoint) {
        List<VideoReportBean> checkPointList = videoBean.reportVideoCheckPointList;
        // Progress 1 is rejected outright, before any entry is examined.
        if (null == checkPointList || checkPointList.isEmpty() || checkPoint == 1) {
            return null;
        }

        for (VideoReportBean videoReportBean : checkPointList) {
            // An entry matches when its checkPoint equals the progress, or equals it once
            // multiplied by 100. Example: progress 100 matches an entry with checkPoint 100 and
            // also one with checkPoint 1, since 1 * 100 = 100. The loop returns on the first
            // match, so a later entry with the same checkpoint is not reached in that call.
            if (videoReportBean.checkPoint != checkPoint && videoReportBean.checkPoint * 100 != checkPoint) {
                continue;
            }

            // 日志记录
            Logger.log("MyHTTP:", logPrefix + "视频播放进度:" + checkPoint + "%上报");

            // The log above runs for every match, even when the URLs are then withheld. Repeatable
            // beans bypass the entry flag and get the URLs on every call.
            if (videoBean.isReportRepeatAble) {
                // 允许重复上报
                return videoReportBean.urls;
            }

            // This dedup uses the entry's isReportRepeat field, not a field of this class. The
            // state therefore lives on the bean and is seen by any other VideoReportEvent handed
            // the same VideoBean.
            if (videoReportBean.isReportRepeat) {
                // 已上报过
                return null;
            }

            // Set before returning, so the next call with a matching progress gets null; the flag
            // stays set on the entry.
            videoReportBean.isReportRepeat = true;

            return videoReportBean.urls;
        }
        return null;
    }

    /**
     * 视频播放进度上报
     */
    public void reportVideoProgress(VideoBean videoBean, int progress) {
        if (null == videoBean) {
            return;
        }

        // No isReportRepeatAble check or log is done here, because findCheckPointUrls handles
        // both.
        String[] urlBeans = findCheckPointUrls(videoBean, progress);
        // getCheckPointUrls returns its input unchanged, so checkpoint URLs are sent without macro
        // substitution. A null from the lookup is passed on to reportUrls as null.
        String[] allowedUrls = VideoUrlResolver.getCheckPointUrls(videoBean, urlBeans);

        // 发送统计
        AdRequestManager.getInstance().reportUrls(allowedUrls);
    }
}
