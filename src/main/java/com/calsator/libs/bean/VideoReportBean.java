package com.calsator.libs.bean;

import java.io.Serializable;

/**
 * The URLs to report once a video has played up to a checkpoint.
 */
public class VideoReportBean implements Serializable {
    /**
     * Serializable, so any field added here must be serializable too.
     */
    public String[] urls;
    public float checkPoint;
    public boolean isReportRepeat;
}
