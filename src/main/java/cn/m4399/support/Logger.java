package cn.m4399.support;

import android.util.Log;

/**
 * The SDK's log: written only when the SDK is debuggable, under the tag its options name.
 */
public final class Logger {
    private Logger() {
    }

    private static boolean on() {
        return ContextHolder.getOptions() != null && ContextHolder.getOptions().debuggable;
    }

    private static String tag() {
        return ContextHolder.getOptions() == null ? "AdMob" : ContextHolder.getOptions().tag;
    }

    private static String format(String fmt, Object... args) {
        return args.length == 0 ? fmt : String.format(fmt, args);
    }

    public static void verbose(String fmt, Object... args) {
        if (on()) {
            Log.v(tag(), format(fmt, args));
        }
    }

    public static void debug(String fmt, Object... args) {
        if (on()) {
            Log.d(tag(), format(fmt, args));
        }
    }

    public static void info(String fmt, Object... args) {
        if (on()) {
            Log.i(tag(), format(fmt, args));
        }
    }

    public static void warn(String fmt, Object... args) {
        if (on()) {
            Log.w(tag(), format(fmt, args));
        }
    }

    public static void error(String fmt, Object... args) {
        if (on()) {
            Log.e(tag(), format(fmt, args));
        }
    }
}
