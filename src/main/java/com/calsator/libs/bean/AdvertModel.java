package com.calsator.libs.bean;

import com.calsator.libs.report.ReportEventListener;

import java.io.Serializable;

/**
 * An app an ad offers for download, with whom to tell of its download, install and opening.
 */
public class AdvertModel implements Serializable {
    public int advertType;
    /**
     * The bean the events are about; FlashBean puts itself here.
     */
    public Object reportBean;
    public ReportEventListener reportEvent;
    public String appName;
    public String appPackageName;
    public String url;
    public String appDownPath;
}
