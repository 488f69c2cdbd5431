/*
 * Passes each message and its source straight to Logger.debug.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.log.Logger;

class CoreLogger {
    private static final boolean DEBUG = true;

    public static void log(Object source, String message) {
        Logger.debug(source, message);
    }
}
