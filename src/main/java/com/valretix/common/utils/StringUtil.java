/*
 * Null-safe emptiness check: true for null or a zero-length string.
 */
package com.valretix.common.utils;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
