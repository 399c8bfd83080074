package com.calsator.libs.service;

import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.report.VideoReportEvent;

/** Serves a rewarded video's app: opens it when installed, else downloads it. */
public class VideoService {
    /**
     * Not an Android service: serve runs right away, on the caller's thread.
     */
    public static void start(VideoBean bean, VideoReportEvent event) {
        FlashService.serve(bean.getAiScanAdModel(event));
    }
}
