/*
 * Sends tracking-URL reports for one ad's events and keeps any single event from being reported
 * twice. Each report method first resolves that event's URLs from the FlashBean through
 * FlashUrlResolver. When the bean forbids repeats, it checks and sets that event's flag and swaps
 * the URLs for null on repeats. It then logs and hands the URLs to AdRequestManager.reportUrls.
 * The first download, install and app-open reports also post an AdvertEvent with adType and an
 * event code from 3 to 7. markReported and markReportedByCode set flags without sending, which
 * silences later reports. The flags belong to the instance and are never reset here, so each ad
 * needs its own instance.
 */
package com.calsator.libs.report;

import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.util.Logger;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/***
 * 开屏上报
 */
public class FlashReportEvent implements ReportEventListener, Serializable {
    //重复上报标志
    private boolean impTracked = false;
    /**
     * Each flag becomes true on the first report of its event when repeats are forbidden.
     */
    private boolean clkTracked = false;
    private boolean deeplinkSuccessReported = false;
    private boolean deeplinkFailReported = false;
    private boolean videoStartReported = false;
    private boolean videoEndReported = false;
    private boolean appReported = false;
    private boolean downloadStartReported = false;
    private boolean downloadSuccessReported = false;
    private boolean installStartReported = false;
    private boolean installSuccessReported = false;
    private boolean appStartReported = false;
    /**
     * Log prefix taken from getAdTypeName; it is empty for unlisted types.
     */
    private String logTag;
    //广告类型
    private int adType;

    public FlashReportEvent(int adType) {
        logTag = getAdTypeName(adType);
        this.adType = adType;
    }

    @Override
    public void onDownloadBegin(Object bean) {
        // These listener callbacks cast to FlashBean: null passes through and the report returns
        // early, while any other type throws ClassCastException.
        onDownloadStart(bean);
    }

    @Override
    public void onDownloadComplete(Object bean) {
        onDownloadSuccess(bean);
    }

    @Override
    public void onInstallBegin(Object bean) {
        onInstallStart(bean);
    }

    @Override
    public void onInstallComplete(Object bean) {
        onInstallSuccess(bean);
    }

    @Override
    public void onAppOpen(Object bean) {
        onAppStart(bean);
    }

    public void onAppStart(Object body) {
        FlashBean data = (FlashBean) body;
        reportAppStart(data);
    }

    public void onInstallSuccess(Object o) {
        FlashBean flashBean = (FlashBean) o;
        reportInstallSuccess(flashBean);
    }

    public void onInstallStart(Object o) {
        FlashBean flashBean = (FlashBean) o;
        reportInstallStart(flashBean);
    }

    public void onDownloadSuccess(Object o) {
        FlashBean flashBean = (FlashBean) o;
        reportDownloadSuccess(flashBean);
    }

    public void onDownloadStart(Object o) {
        FlashBean flashBean = (FlashBean) o;
        reportDownloadStart(flashBean);
    }

    public void reportInstallSuccess(FlashBean data) {
        if (data == null) return;
        String[] urls = FlashUrlResolver.resolveFlashInstallCompleteUrls(data, data.reportInstallSuccess);
        // When repeats are allowed, the flags are neither read nor set and no AdvertEvent is
        // posted; only the URLs are sent, every time.
        if (!data.isReportRepeatAble) {
            if (installSuccessReported) {
                // On a repeat, null is passed to reportUrls; the log line is still written.
                urls = null;
            } else {
                installSuccessReported = true;
                //发送回调,回调adType类型和事件类型
                AdvertEvent advertEvent = new AdvertEvent();
                advertEvent.setAdType(adType);
                // Code 5 matches the install-complete case in markReported.
                advertEvent.setEventType(5);
                EventBus.getDefault().post(advertEvent);
            }
        }
        Logger.log("MyHTTP:", logTag + "安装完成上报");
        AdRequestManager.getInstance().reportUrls(urls);
    }

    public void reportAppStart(FlashBean data) {
        if (data == null) return;
        String[] urls = FlashUrlResolver.resolveFlashAppOpenUrls(data, data.reportAppStart);
        if (!data.isReportRepeatAble) {
            if (appStartReported) {
                urls = null;
            } else {
                appStartReported = true;
                //发送回调,回调adType类型和事件类型
                AdvertEvent advertEvent = new AdvertEvent();
                advertEvent.setAdType(adType);
                // Code 7 matches the app-open case in markReported.
                advertEvent.setEventType(7);
                EventBus.getDefault().post(advertEvent);
            }
        }
        Logger.log("MyHTTP:", logTag + "app打开上报");
        AdRequestManager.getInstance().reportUrls(urls);
    }

    //deepLink成功上报
    public void reportDeeplinkSuccess(FlashBean data) {
        if (data == null) return;
        String[] urls = FlashUrlResolver.resolveFlashDeeplinkSuccessUrls(data, data.reportDeeplinkSuccessUrl);
        // The deep-link and video reports keep flags but post no AdvertEvent.
        if (!data.isReportRepeatAble) {
            if (deeplinkSuccessReported) {
                urls = null;
            } else {
                deeplinkSuccessReported = true;
            }
        }
        Logger.log("MyHTTP:", logTag + "deepLink成功上报");
        AdRequestManager.getInstance().reportUrls(urls);
    }

    //deepLink失败上报
    public void reportDeeplinkFail(FlashBean data) {
        if (data == null) return;
        String[] urls = FlashUrlResolver.resolveFlashDeeplinkFailUrls(data, data.reportDeeplinkFailUrl);
        if (!data.isReportRepeatAble) {
            if (deeplinkFailReported) {
                urls = null;
            } else {
                deeplinkFailReported = true;
            }
        }
        Logger.log("MyHTTP:", logTag + "deepLink失败上报");
        AdRequestManager.getInstance().reportUrls(urls);
    }

    //视频播放开始上报
    public void reportVideoStart(FlashBean data) {
        if (data == null) return;
        String[] urls = FlashUrlResolver.resolveFlashShowUrls(data, data.reportVideoStart);
        if (!data.isReportRepeatAble) {
            if (videoStartReported) {
                urls = null;
            } else {
                videoStartReported = true;
            }
        }
        Logger.log("MyHTTP:", logTag + "视频播放开始上报");
        AdRequestManager.getInstance().reportUrls(urls);
    }

    //视频播放结束上报
    public void reportVideoEnd(FlashBean data) {
        if (data == null) return;
        String[] urls = FlashUrlResolver.resolveFlashCloseUrls(data, data.reportVideoEnd);
        if (!data.isReportRepeatAble) {
            if (videoEndReported) {
                urls = null;
            } else {
                videoEndReported = true;
            }
        }
        Logger.log("MyHTTP:", logTag + "视频播放结束上报");
        AdRequestManager.getInstance().reportUrls(urls);
    }

    /**
     * 3：下载开始
     * 4：下载完成
     * 5：安装完成
     * 6：安装开始
     * 7: app打开
     */
    public void markReported(int eventType) {
        // Sets a flag without sending or posting; e.g. after markReported(4),
        // reportDownloadSuccess sends null when repeats are forbidden. The codes are the same ones
        // the report methods post, and unlisted codes change nothing.
        switch (eventType) {
            case 3:
                downloadStartReported = true;
                break;
            case 6:
                installStartReported = true;
                break;
            case 4:
                downloadSuccessReported = true;
                break;
            case 5:
                installSuccessReported = true;
                break;
            case 7:
                appStartReported = true;
                break;
        }
    }

    /**
     * 按返回码标记已上报
     */
    public void markReportedByCode(int code) {
        // 80001 and 80002 mark video start and end, 80003 and 80004 mark deep-link success and
        // fail; other codes change nothing.
        switch (code) {
            case 80001:
                videoStartReported = true;
                break;
            case 80002:
                videoEndReported = true;
                break;
            case 80003:
                deeplinkSuccessReported = true;
                break;
            case 80004:
                deeplinkFailReported = true;
                break;
        }
    }

    public void reportDownloadStart(FlashBean data) {
        if (data == null) return;
        String[] urls = FlashUrlResolver.resolveFlashDownloadUrls(data, data.reportDownStart);
        if (!data.isReportRepeatAble) {
            if (downloadStartReported) {
                urls = null;
            } else {
                downloadStartReported = true;
                //发送回调,回调adType类型和事件类型
                AdvertEvent advertEvent = new AdvertEvent();
                advertEvent.setAdType(adType);
                // Codes 3, 4 and 6 posted here and below match markReported's download-start,
                // download-complete and install-start cases.
                advertEvent.setEventType(3);
                EventBus.getDefault().post(advertEvent);
            }
        }
        Logger.log("MyHTTP:", logTag + "开始下载上报");
        AdRequestManager.getInstance().reportUrls(urls);
    }

    public void reportDownloadSuccess(FlashBean data) {
        if (data == null) return;
        String[] urls = FlashUrlResolver.resolveFlashDownloadCompleteUrls(data, data.reportDownSuccess);
        if (!data.isReportRepeatAble) {
            if (downloadSuccessReported) {
                urls = null;
            } else {
                downloadSuccessReported = true;
                //发送回调,回调adType类型和事件类型
                AdvertEvent advertEvent = new AdvertEvent();
                advertEvent.setAdType(adType);
                advertEvent.setEventType(4);
                EventBus.getDefault().post(advertEvent);
            }
        }
        Logger.log("MyHTTP:", logTag + "下载完成上报");
        AdRequestManager.getInstance().reportUrls(urls);
    }

    public void reportInstallStart(FlashBean data) {
        if (data == null) return;
        String[] urls = FlashUrlResolver.resolveFlashInstallBeginUrls(data, data.reportInstallStart);
        if (!data.isReportRepeatAble) {
            if (installStartReported) {
                urls = null;
            } else {
                installStartReported = true;
                //发送回调,回调adType类型和事件类型
                AdvertEvent advertEvent = new AdvertEvent();
                advertEvent.setAdType(adType);
                advertEvent.setEventType(6);
                EventBus.getDefault().post(advertEvent);
            }
        }
        Logger.log("MyHTTP:", logTag + "开始安装上报");
        AdRequestManager.getInstance().reportUrls(urls);
    }

    //仅点击上报
    public void reportClick(FlashBean data) {
        if (data == null) return;
        String[] urls = FlashUrlResolver.resolveFlashClickUrls(data, data.reportClkTracking);
        if (!data.isReportRepeatAble) {
            // Click and impression use the same once-only rule with their own flags.
            if (clkTracked) {
                urls = null;
            } else {
                clkTracked = true;
            }
        }
        Logger.log("MyHTTP:", logTag + "点击上报");
        AdRequestManager.getInstance().reportUrls(urls);
    }

    //仅展示上报
    public void reportImpression(FlashBean data) {
        if (data == null) return;
        String[] urls = FlashUrlResolver.resolveFlashUrls(data, data.reportImpTracking);
        if (!data.isReportRepeatAble) {
            if (impTracked) {
                urls = null;
            } else {
                impTracked = true;
            }
        }
        Logger.log("MyHTTP:", logTag + "展示上报");
        AdRequestManager.getInstance().reportUrls(urls);
    }

    //返回广告类型的中文
    public String getAdTypeName(int adType) {
        // Types 4 and any unlisted value give an empty prefix.
        String tag = "";
        switch (adType) {
            case 1:
                tag = "开屏广告-";
                break;
            case 2:
                tag = "banner广告-";
                break;
            case 3:
                tag = "插屏广告-";
                break;
            case 5:
                tag = "信息流广告-";
                break;
            case 6:
                tag = "应用广告-";
                break;
        }
        return tag;
    }

    //开屏层不上报播放时间和跳过和关闭
    public void reportPlayProgress(FlashBean data) {
    }

    public void reportClose(FlashBean data) {
    }

    public void reportSkip(FlashBean data) {
    }
}
