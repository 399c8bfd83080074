/*
 * Fills a flash ad's report URL templates with values from a FlashBean, using one static method
 * per reported event. Each method applies the same guard and passes the whole array to
 * ReportMacros in one call. All methods but the close one use replaceFlashMacrosInArray.
 * resolveFlashCloseUrls uses replaceFlashTimeMacrosInArray instead. No state is kept, so the
 * methods can be called in any order and any number of times.
 */
package com.calsator.libs.report;

import com.calsator.libs.bean.FlashBean;

/**
 * Every member is static, and nothing here reads or writes shared fields.
 */
public class FlashUrlResolver {

    /**
     * 获取展示URL
     */
    public static String[] resolveFlashUrls(FlashBean flashBean, String[] reportUrl) {
        // Substitution runs only when the array is non-null, holds at least one entry and the bean
        // is non-null. Otherwise the argument comes back as given: a null array returns null and
        // an empty array returns that same empty array, so callers must still handle null.
        if (reportUrl != null && reportUrl.length >= 1 && flashBean != null) {
            // The local reference is replaced by whatever ReportMacros returns, and that result is
            // what the caller receives.
            reportUrl = ReportMacros.replaceFlashMacrosInArray(reportUrl,flashBean);

        }
        return reportUrl;
    }

    /**
     * 获取点击URL
     */
    public static String[] resolveFlashClickUrls(FlashBean feedsBean, String[] reportUrl) {
        // Same guard and substitution as resolveFlashUrls; only the list of URLs the caller
        // supplies differs.
        if(reportUrl != null && reportUrl.length >= 1 && feedsBean != null) {
            reportUrl = ReportMacros.replaceFlashMacrosInArray(reportUrl,feedsBean);
        }
        return reportUrl;
    }

    /**
     * 获取开始下载URL
     */
    public static String[] resolveFlashDownloadUrls(FlashBean feedsBean, String[] reportUrl) {
        if(reportUrl != null && reportUrl.length >= 1 && feedsBean != null) {
            reportUrl = ReportMacros.replaceFlashMacrosInArray(reportUrl,feedsBean);
        }
        return reportUrl;
    }

    /**
     * 获取下载完成URL
     */
    public static String[] resolveFlashDownloadCompleteUrls(FlashBean feedsBean, String[] reportUrl) {
        if(reportUrl != null && reportUrl.length >= 1 && feedsBean != null) {
            reportUrl = ReportMacros.replaceFlashMacrosInArray(reportUrl,feedsBean);
        }
        return reportUrl;
    }

    /**
     * 获取开始安装URL
     */
    public static String[] resolveFlashInstallBeginUrls(FlashBean feedsBean, String[] reportUrl) {
        if(reportUrl != null && reportUrl.length >= 1 && feedsBean != null) {
            reportUrl = ReportMacros.replaceFlashMacrosInArray(reportUrl,feedsBean);
        }
        return reportUrl;
    }

    /**
     * 获取安装完成URL
     */
    public static String[] resolveFlashInstallCompleteUrls(FlashBean feedsBean, String[] reportUrl) {
        if(reportUrl != null && reportUrl.length >= 1 && feedsBean != null) {
            reportUrl = ReportMacros.replaceFlashMacrosInArray(reportUrl,feedsBean);
        }
        return reportUrl;
    }

    /**
     * 获取应用激活URL
     */
    public static String[] resolveFlashAppOpenUrls(FlashBean feedsBean, String[] reportUrl) {
        if(reportUrl != null && reportUrl.length >= 1 && feedsBean != null) {
            reportUrl = ReportMacros.replaceFlashMacrosInArray(reportUrl,feedsBean);
        }
        return reportUrl;
    }
    /**
     * 获取deeplink成功URL
     */
    public static String[] resolveFlashDeeplinkSuccessUrls(FlashBean feedsBean, String[] reportUrl) {
        if(reportUrl != null && reportUrl.length >= 1 && feedsBean != null) {
            reportUrl = ReportMacros.replaceFlashMacrosInArray(reportUrl,feedsBean);
        }
        return reportUrl;
    }
    /**
     * 获取deeplink失败URL
     */
    public static String[] resolveFlashDeeplinkFailUrls(FlashBean feedsBean, String[] reportUrl) {
        if(reportUrl != null && reportUrl.length >= 1 && feedsBean != null) {
            reportUrl = ReportMacros.replaceFlashMacrosInArray(reportUrl,feedsBean);
        }
        return reportUrl;
    }

    /**
     * 获取展示时间URL
     */
    public static String[] resolveFlashShowUrls(FlashBean feedsBean, String[] reportUrl) {
        if(reportUrl != null && reportUrl.length >= 1 && feedsBean != null) {
            reportUrl = ReportMacros.replaceFlashMacrosInArray(reportUrl,feedsBean);
        }
        return reportUrl;
    }

    /**
     * 获取关闭时间URL
     */
    public static String[] resolveFlashCloseUrls(FlashBean feedsBean, String[] reportUrl) {
        if(reportUrl != null && reportUrl.length >= 1 && feedsBean != null) {
            // The close URLs go through replaceFlashTimeMacrosInArray instead of
            // replaceFlashMacrosInArray. The general pass used by every other method here is not
            // called for them.
            reportUrl = ReportMacros.replaceFlashTimeMacrosInArray(reportUrl,feedsBean);
        }
        return reportUrl;
    }
}
