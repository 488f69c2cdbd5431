/*
 * Formats navigation log lines and forwards them to the app `Logger` at the matching level, always
 * under the `NAV` tag. Each level has a plain form and a `WithTag` form; both go through
 * `formatMessage`, which puts optional bracketed source and type tags in front of the message
 * text.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.app.util.log.Logger;

public class NavLog {
	/**
	 * Together with `SUFFIX`, this wraps each tag, so a tag "X" becomes "[X] ".
	 */
	public static final String PREFIX = "[";
	public static final String SUFFIX = "] ";
	public static final String TAG_NAV = "NAV";
	public static final String TAG_GPS = "GPS";

	/**
	 * Passes the exception straight to `Logger` with no tag or formatting.
	 */
	public static void logException(Exception e) {
		Logger.logException(e);
	}

	/**
	 * The caller's name is used only as the bracketed source prefix; the logger tag is always
	 * `TAG_NAV`.
	 */
	public static void logInfo(String sourceName, String message) {
		Logger.info(TAG_NAV, formatMessage(sourceName, null, message));
	}

	public static void logInfoWithTag(String sourceName, String tagName, String message) {
		Logger.info(TAG_NAV, formatMessage(sourceName, tagName, message));
	}

	public static void logDebug(String sourceName, String message) {
		Logger.debug(TAG_NAV, formatMessage(sourceName, null, message));
	}

	public static void logDebugWithTag(String sourceName, String tagName, String message) {
		Logger.debug(TAG_NAV, formatMessage(sourceName, tagName, message));
	}

	public static void logWarning(String sourceName, String message) {
		Logger.warn(TAG_NAV, formatMessage(sourceName, null, message));
	}

	public static void logWarningWithTag(String sourceName, String tagName, String message) {
		Logger.warn(TAG_NAV, formatMessage(sourceName, tagName, message));
	}

	public static void logVerbose(String sourceName, String message) {
		Logger.verbose(TAG_NAV, formatMessage(sourceName, null, message));
	}

	public static void logVerboseWithTag(String sourceName, String tagName, String message) {
		Logger.verbose(TAG_NAV, formatMessage(sourceName, tagName, message));
	}

	public static void logError(String sourceName, String message) {
		Logger.error(TAG_NAV, formatMessage(sourceName, null, message));
	}

	public static void logErrorWithTag(String sourceName, String tagName, String message) {
		Logger.error(TAG_NAV, formatMessage(sourceName, tagName, message));
	}

	/**
	 * Either tag may be null, and a null tag is left out entirely. For example, ("NW", "GPS",
	 * "ok") gives "[NW] [GPS] ok", ("NW", null, "ok") gives "[NW] ok", and (null, null, "ok")
	 * gives just "ok". A null message is appended as the text "null".
	 */
	public static String formatMessage(String sourceTag, String typeTag, String message) {
		StringBuilder s = new StringBuilder();
		if (sourceTag != null)
			s.append(PREFIX).append(sourceTag).append(SUFFIX);
		if (typeTag != null)
			s.append(PREFIX).append(typeTag).append(SUFFIX);
		s.append(message);
		return s.toString();
	}
}
