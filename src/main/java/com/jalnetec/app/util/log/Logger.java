/*
 * Every method funnels into android.util.Log. Message methods turn their source into a tag with
 * getTag and pass String.valueOf(msg), so a null message logs as "null". Exception methods all end
 * in logException under the fixed tag Exception. The short names and aliases only forward to a
 * level method.
 */
package com.jalnetec.app.util.log;

import android.util.Log;

/**
 * The app's log: each message goes to the Android log under a tag taken from its source, which
 * is either a tag string or the object that logs (its simple class name).
 */
public class Logger {

    protected static String getTag(Object source) {
        // A null source gives an empty tag rather than throwing.
        if (source == null) {
            return "";
        }
        if (source instanceof String) {
            return (String) source;
        }
        // For objects the package is cut off: an instance of com.example.Foo tags as Foo, a class
        // with no package keeps its whole name, and a nested class keeps its Outer$Inner form.
        String tag = source.getClass().getName();
        int index = tag.lastIndexOf('.');
        return index != -1 ? tag.substring(index + 1) : tag;
    }

    public static void verbose(Object source, String msg) {
        Log.v(getTag(source), String.valueOf(msg));
    }

    public static void debug(Object source, String msg) {
        Log.d(getTag(source), String.valueOf(msg));
    }

    public static void debug(Object source, String msg, Throwable t) {
        Log.d(getTag(source), String.valueOf(msg), t);
    }

    public static void d(Object source, String msg) {
        debug(source, msg);
    }

    public static void info(Object source, String msg) {
        Log.i(getTag(source), String.valueOf(msg));
    }

    public static void info(Object source, String msg, Throwable t) {
        Log.i(getTag(source), String.valueOf(msg), t);
    }

    public static void i(Object source, String msg) {
        info(source, msg);
    }

    public static void c(Object source, String msg) {
        info(source, msg);
    }

    public static void b(Object source, String msg) {
        debug(source, msg);
    }

    public static void log(Object source, String msg) {
        debug(source, msg);
    }

    public static void log(Throwable t) {
        logException(t);
    }

    public static void trace(Object source, String msg) {
        verbose(source, msg);
    }

    public static void warn(Object source, String msg) {
        Log.w(getTag(source), String.valueOf(msg));
    }

    public static void warn(Object source, String msg, Throwable t) {
        Log.w(getTag(source), String.valueOf(msg), t);
    }

    public static void error(Object source, String msg) {
        Log.e(getTag(source), String.valueOf(msg));
    }

    public static void error(Object source, String msg, Throwable t) {
        Log.e(getTag(source), String.valueOf(msg), t);
    }

    public static void e(Object source, String msg) {
        error(source, msg);
    }

    public static void e(Object source, String msg, Throwable t) {
        error(source, msg, t);
    }

    public static void logException(Throwable t) {
        // A null throwable logs nothing; otherwise its message, possibly "null", goes to the error
        // level with the stack trace.
        if (t != null) {
            Log.e("Exception", String.valueOf(t.getMessage()), t);
        }
    }

    public static void exception(Throwable t) {
        logException(t);
    }

    public static void printException(Throwable t) {
        logException(t);
    }

    public static void a(Throwable t) {
        logException(t);
    }

    /** For exceptions the caller means to drop: they go to the log at the lowest level only. */
    public static void ignoreThrowable(Throwable t) {
        // Same null check and Exception tag as logException.
        if (t != null) {
            Log.v("Exception", String.valueOf(t.getMessage()), t);
        }
    }
}
