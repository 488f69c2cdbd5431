package com.jalnetec.ab.asr;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import sdk.SpeechRecognitionSession;

/**
 * Entry point for geocoding recognition requests; instances come from getHandler and report
 * through SpeechRecognitionListener.
 */
public abstract class SpeechRecognitionHandler implements NBHandler {

	protected SpeechRecognitionHandler() {

	}

	/**
	 * Creates a new SpeechRecognitionHandler associated with the listener.
	 * 
	 * @param listener
	 *            the listener receiving the results, cannot be null.
	 * @param context
	 *            the application context, cannot be null.
         * @return the handler instance
	 * @throws IllegalArgumentException
	 *             if context is null or invalid, or listener is null
	 */
	public static SpeechRecognitionHandler getHandler(
			SpeechRecognitionListener listener, NBContext context) {
		// Validated before construction so no session is created for a null listener or an
		// unusable context.
		if(context==null||!context.isValid()||listener==null){
			throw new IllegalArgumentException(
					"Context or listener either null or invalid ");
		}
		return new SpeechRecognitionSession(listener);
	}

	/**
	 * To acquire geo coded geoLocation for the request parameters.
	 * 
	 * @param parameters
	 * @throws IllegalStateException
	 */
	public abstract void startRequest(SpeechRecognitionParameters parameters)
			throws IllegalStateException;

	/**
	 * Sends statistics to server for data analyzing.
	 * 
	 * @param statistics
	 */
	public abstract void sendStatistics(SpeechRecognitionStat statistics);
}
