/*
 * Builds the log text for an empty parameter, such as "activity is empty".
 */
package com.valretix.platform.core;

public class LogMsgConstants {
    public static String getParameterEmptyLogger(String name) {
        return name + " is empty";
    }
}
