/*
 * Adds one more name for Logger.error with a throwable; every other method is inherited unchanged.
 */
package com.jalnetec.app.util.log;

/**
 * The app log as the config and search screens call it: the same log as Logger.
 */
public class AppLogger extends Logger {

    public static void errorWithThrowable(Object source, String msg, Throwable t) {
        error(source, msg, t);
    }
}
