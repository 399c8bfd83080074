/*
 * Whether a class can be loaded by name; only ClassNotFoundException counts as absent.
 */
package com.valretix.core.helper;

public class ReflectHelper {
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
