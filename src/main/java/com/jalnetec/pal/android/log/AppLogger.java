/*
 * Static wrappers around android.util.Log that write only while AudioSettings.isFlagEnabled() is
 * true. Each call derives a tag from its source. The short forms, such as info and debug, forward
 * to the matching logX method, which checks the flag again. The error methods that take only a
 * Throwable, and all the ignore methods, write nothing.
 */
package com.jalnetec.pal.android.log;

import android.content.Context;
import android.util.Log;

import com.jalnetec.pal.android.audio.AudioSettings;

public class AppLogger {
	
	/**
	 * A String source is used as the tag itself; any other object gives its simple class name
	 * after the last dot, e.g. class a.b.Foo gives "Foo". A null source throws
	 * NullPointerException.
	 */
	private static String getTag(Object source) {
		String tag;
		if (source instanceof String){
			tag = (String)source;
		} else {
			tag = source.getClass().getName();
			int index = tag.lastIndexOf('.');
			if(index != -1){
				tag = tag.substring(index + 1);
			}
		}
		return tag;
	}

	public static void verbose(Object source, String msg) {
		if(AudioSettings.isFlagEnabled()){
			logVerbose(source, msg, null);
		}
	}

	public static void logVerbose(Object source, String msg, Throwable t) {
		if(AudioSettings.isFlagEnabled()){
			Log.v(getTag(source), msg);
		}
	}

	public static void logError(Object source, String msg, Throwable t, Context context) {
		if(AudioSettings.isFlagEnabled()){
			Log.e(getTag(source), msg);
		}
	}

	public static void error(Object source, Throwable t) {
	}

	public static void error(Throwable t) {
	}

	public static void debug(Object source, String msg) {
		if(AudioSettings.isFlagEnabled()){
			logDebug(source, msg, null);
		}
	}

	public static void logDebug(Object source, String msg, Throwable t) {
		if(AudioSettings.isFlagEnabled()){
			Log.d(getTag(source), msg);
		}
	}

	public static void info(Object source, String msg) {
		if(AudioSettings.isFlagEnabled()){
			logInfo(source, msg, null);
		}
	}

	public static void logInfo(Object source, String msg, Throwable t) {
		if(AudioSettings.isFlagEnabled()){
			Log.i(getTag(source), msg);
		}
	}

	public static void ignore(Object source, String msg) {
	}

	public static void ignore(Object source, String msg, Throwable t) {
	}

	public static void ignoreThrowable(Throwable t) {
	}

	public static void error(Object source, String msg) {
		if(AudioSettings.isFlagEnabled()){
			error(source, msg, null);
		}
	}

	/**
	 * Goes through logError with no context, so Log.e gets only the message.
	 */
	public static void error(Object source, String msg, Throwable t) {
		if(AudioSettings.isFlagEnabled()){
			logError(source, msg, null, null);
		}
	}
}
