/*
 * Turns an ad's download and install progress into two kinds of notice. One is a direct callback
 * on the model's reportEvent listener; the other is an event posted on the default greenrobot
 * EventBus. Each stage method ignores a null model, calls the matching listener method with the
 * model's reportBean (the progress stage has no callback), then posts one event whose status is
 * its stage number. The event class follows advertType, so subscribers must register for
 * DownInstallEvent or AdvertEvent according to the ad type they care about.
 */
package com.calsator.libs.report;

import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.event.DownInstallEvent;
import org.greenrobot.eventbus.EventBus;

public class ReportEventDispatcher {

    /**
     * 第三阶段 --- 开始下载
     */
    public static void reportStageThree(AdvertModel downloadMacroMsg) {
        // A null model is ignored entirely: neither the listener nor the bus is notified.
        if(null == downloadMacroMsg) {
            return;
        }
        // The listener is optional; when reportEvent is null, only the bus event below goes out.
        // The listener gets reportBean rather than the model. VideoReportEvent casts that bean to
        // VideoBean, so the bean must be of that type when that listener is attached.
        if (null != downloadMacroMsg.reportEvent) {
            downloadMacroMsg.reportEvent.onDownloadBegin(downloadMacroMsg.reportBean);
        }
        // advertType 6 selects DownInstallEvent; any other value selects AdvertEvent. Both carry
        // the same advertType and status, so the two branches differ only in the class subscribers
        // see.
        if (downloadMacroMsg.advertType == 6) {
            DownInstallEvent downInstallEvent = new DownInstallEvent();
            downInstallEvent.setAdvertType(downloadMacroMsg.advertType);
            downInstallEvent.setStatus(3);
            // Posting on the default EventBus delivers the event to subscribers registered for
            // this class. Status 3 is this method's stage number.
            EventBus.getDefault().post(downInstallEvent);
        } else {
            AdvertEvent advertEvent = new AdvertEvent();
            advertEvent.setAdvertType(downloadMacroMsg.advertType);
            advertEvent.setStatus(3);
            EventBus.getDefault().post(advertEvent);
        }
    }


    /**
     * 第四阶段 --- 下载完成
     */
    public static void reportStageFour(AdvertModel downloadMacroMsg) {
        if(null == downloadMacroMsg) {
            return;
        }
        if (null != downloadMacroMsg.reportEvent) {
            downloadMacroMsg.reportEvent.onDownloadComplete(downloadMacroMsg.reportBean);
        }
        if (downloadMacroMsg.advertType == 6) {
            DownInstallEvent downInstallEvent = new DownInstallEvent();
            downInstallEvent.setAdvertType(downloadMacroMsg.advertType);
            // Status 4 follows the same rule: the posted status equals the stage number in the
            // method name.
            downInstallEvent.setStatus(4);
            EventBus.getDefault().post(downInstallEvent);
        } else {
            AdvertEvent advertEvent = new AdvertEvent();
            advertEvent.setAdvertType(downloadMacroMsg.advertType);
            advertEvent.setStatus(4);
            EventBus.getDefault().post(advertEvent);
        }
    }


    /**
     * 第六阶段 --- 开始安装
     */
    public static void reportStageSix(AdvertModel downloadMacroMsg) {
        if(null == downloadMacroMsg) {
            return;
        }
        if (null != downloadMacroMsg.reportEvent) {
            downloadMacroMsg.reportEvent.onInstallBegin(downloadMacroMsg.reportBean);
        }
        if (downloadMacroMsg.advertType == 6) {
            DownInstallEvent downInstallEvent = new DownInstallEvent();
            downInstallEvent.setAdvertType(downloadMacroMsg.advertType);
            // Install begin posts 6 and install complete posts 5, matching reportStageSix and
            // reportStageFive. These are the codes that VideoReportEvent.markStatusReported maps
            // to its install flags.
            downInstallEvent.setStatus(6);
            EventBus.getDefault().post(downInstallEvent);
        } else {
            AdvertEvent advertEvent = new AdvertEvent();
            advertEvent.setAdvertType(downloadMacroMsg.advertType);
            advertEvent.setStatus(6);
            EventBus.getDefault().post(advertEvent);
        }
    }

    /**
     * 第五阶段 --- 安装完成
     * */
    public static void reportStageFive(AdvertModel downloadMacroMsg) {
        if(null == downloadMacroMsg) {
            return;
        }
        if (null != downloadMacroMsg.reportEvent) {
            downloadMacroMsg.reportEvent.onInstallComplete(downloadMacroMsg.reportBean);
        }
        if (downloadMacroMsg.advertType == 6) {
            DownInstallEvent downInstallEvent = new DownInstallEvent();
            downInstallEvent.setAdvertType(downloadMacroMsg.advertType);
            downInstallEvent.setStatus(5);
            EventBus.getDefault().post(downInstallEvent);
        } else {
            AdvertEvent advertEvent = new AdvertEvent();
            advertEvent.setAdvertType(downloadMacroMsg.advertType);
            advertEvent.setStatus(5);
            EventBus.getDefault().post(advertEvent);
        }
    }

    /**
     * 第七阶段 --- 应用打开
     */
    public static void reportStageSeven(AdvertModel downloadMacroMsg) {
        if(null == downloadMacroMsg) {
            return;
        }

        if (null != downloadMacroMsg.reportEvent) {
            downloadMacroMsg.reportEvent.onAppOpen(downloadMacroMsg.reportBean);
        }
        if (downloadMacroMsg.advertType == 6) {
            DownInstallEvent downInstallEvent = new DownInstallEvent();
            downInstallEvent.setAdvertType(downloadMacroMsg.advertType);
            downInstallEvent.setStatus(7);
            EventBus.getDefault().post(downInstallEvent);
        } else {
            AdvertEvent advertEvent = new AdvertEvent();
            advertEvent.setAdvertType(downloadMacroMsg.advertType);
            advertEvent.setStatus(7);
            EventBus.getDefault().post(advertEvent);
        }
    }

    /**
     * 第八阶段 --- 下载进度
     */
    public static void reportStageEight(AdvertModel downloadMacroMsg, int progress) {
        // Progress has no listener callback here; only the bus event is posted.
        if(null == downloadMacroMsg) {
            return;
        }
        if (downloadMacroMsg.advertType == 6) {
            DownInstallEvent downInstallEvent = new DownInstallEvent();
            downInstallEvent.setAdvertType(downloadMacroMsg.advertType);
            // progress is passed through unchanged, with no range check at this point.
            downInstallEvent.setProgress(progress);
            downInstallEvent.setStatus(8);
            EventBus.getDefault().post(downInstallEvent);
        } else {
            AdvertEvent advertEvent = new AdvertEvent();
            advertEvent.setAdvertType(downloadMacroMsg.advertType);
            advertEvent.setStatus(8);
            EventBus.getDefault().post(advertEvent);
        }
    }
}
