/*
 * Every method has an empty body, so calls only build their argument strings and then discard
 * them.
 */
package com.calsator.libs.util;

/**
 * 日志工具, 当前不输出任何日志
 **/
public final class Logger {

    public static void log(String tag, String logInfo) {
    }

    public static void logInfo(String tag, String logInfo) {
    }

    public static void logDebug(String tag, String logInfo) {
    }

}
