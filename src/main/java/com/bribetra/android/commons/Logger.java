/*
 * Wraps android.util.Log behind one process-wide switch: each info, warning and error method
 * forwards its tag, message and optional throwable only while the switch is on. The flag starts
 * false, so nothing is logged until setLoggingEnabled(true) is called.
 */
package com.bribetra.android.commons;

import android.util.Log;

public class Logger {

    /**
     * Static state shared by every caller, so one change affects all later log calls at once.
     */
    private static boolean loggingEnabled;

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static void setLoggingEnabled(boolean isEnabled) {
        loggingEnabled = isEnabled;
    }

    public static void i(String tag, String message) {
        if (loggingEnabled) {
            Log.i(tag, message);
        }
    }

    public static void i(String tag, String message, Throwable throwable) {
        if (loggingEnabled) {
            Log.i(tag, message, throwable);
        }
    }

    public static void w(String tag, String message) {
        if (loggingEnabled) {
            Log.w(tag, message);
        }
    }

    public static void w(String tag, String message, Throwable throwable) {
        if (loggingEnabled) {
            Log.w(tag, message, throwable);
        }
    }

    public static void e(String tag, String message) {
        if (loggingEnabled) {
            Log.e(tag, message);
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (loggingEnabled) {
            Log.e(tag, message, throwable);
        }
    }

}
