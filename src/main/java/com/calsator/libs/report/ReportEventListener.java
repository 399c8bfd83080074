package com.calsator.libs.report;

import java.io.Serializable;

/**
 * Told of the stages of an ad's app: its download, its install and its opening; the argument is the ad's bean.
 */
public interface ReportEventListener extends Serializable {
    /**
     * Serializable, so implementations must be serializable as well.
     */
    void onDownloadBegin(Object bean);

    void onDownloadComplete(Object bean);

    void onInstallBegin(Object bean);

    void onInstallComplete(Object bean);

    void onAppOpen(Object bean);
}
