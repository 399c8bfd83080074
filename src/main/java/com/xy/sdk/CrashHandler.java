package com.xy.sdk;

/**
 * Logs an uncaught exception, then hands it to the handler that was there before.
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Read when this handler is constructed, so it is whatever default was in place at that
     * moment.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        SdkLogger.logThrowable("Crash in " + thread.getName(), throwable);
        // With no earlier handler, the crash is only logged.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
