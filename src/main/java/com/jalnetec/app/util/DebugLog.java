/*
 * Static front for the log.Logger class, offering many method names that forward to a few of its
 * levels. detail goes to verbose, logMessage and log(source, msg) go to debug, and e goes to
 * error. The exception dumps all go to logException. Only log(int, String, String) bypasses Logger
 * and writes straight to android.util.Log.
 */
package com.jalnetec.app.util;

/**
 * The app's debug log, under the same tags as log.Logger; its nested Logger is that log itself.
 */
public class DebugLog {

    /** log.Logger under the name the callers use, with the stack trace dump they call. */
    public static class Logger extends com.jalnetec.app.util.log.Logger {

        public static void printStackTrace(Throwable t) {
            logException(t);
        }
    }

    public static void verbose(Object source, String msg) {
        // Logger here is the nested subclass, which inherits log.Logger's static methods, so these
        // calls reach them.
        Logger.verbose(source, msg);
    }

    public static void trace(Object source, String msg) {
        Logger.trace(source, msg);
    }

    public static void detail(Object source, String msg) {
        Logger.verbose(source, msg);
    }

    public static void debug(Object source, String msg) {
        Logger.debug(source, msg);
    }

    public static void logMessage(Object source, String msg) {
        debug(source, msg);
    }

    public static void log(Object source, String msg) {
        Logger.debug(source, msg);
    }

    /** Logs at the android.util.Log priority given (2 verbose ... 6 error). */
    public static void log(int priority, String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so println always receives a
        // string.
        android.util.Log.println(priority, tag, String.valueOf(msg));
    }

    public static void info(Object source, String msg) {
        Logger.info(source, msg);
    }

    public static void warn(Object source, String msg) {
        Logger.warn(source, msg);
    }

    public static void error(Object source, String msg) {
        Logger.error(source, msg);
    }

    public static void error(Object source, String msg, Throwable t) {
        Logger.error(source, msg, t);
    }

    public static void e(Object source, String msg) {
        Logger.error(source, msg);
    }

    public static void logException(Throwable t) {
        Logger.logException(t);
    }

    public static void logException(Object source, String msg, Throwable t) {
        // When a source and message are given, the throwable goes to error with them, not to
        // logException.
        Logger.error(source, msg, t);
    }

    public static void logThrowable(Throwable t) {
        Logger.logException(t);
    }

    public static void printException(Throwable t) {
        Logger.logException(t);
    }

    public static void printStackTrace(Throwable t) {
        Logger.logException(t);
    }
}
