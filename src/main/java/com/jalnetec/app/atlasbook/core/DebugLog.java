/*
 * Forwards debug messages to Logger.debug, gated by a constant flag that is set to true.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.log.Logger;

class DebugLog {
	private static final boolean debugEnabled = true;

	public static void logMessage(Object sender, String message) {
		if (debugEnabled) {
			Logger.debug(sender, message);
		}
	}
}
