package com.jalnetec.ab.asr;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import sdk.SpeechStreamRequestHandler;

/**
 * Streams audio to the server; instances come only from getHandler.
 */
public abstract class SpeechStreamHandler implements NBHandler {

	/**
	 * Prohibit the default constructor.
	 */
	protected SpeechStreamHandler() {

	}

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param listener
	 *            the listener receiving the results, cannot be null.
	 * @param context
	 *            the application context, cannot be null.
         * 
         * @return the handler instance 
	 * 
	 * @throws IllegalArgumentException
	 *             if listener or context is either null or invalid
	 */
	public static SpeechStreamHandler getHandler(SpeechStreamListener listener,
			NBContext context) throws IllegalArgumentException {
		// The listener is checked before the context, the reverse of
		// SpeechRecognitionManager.getInstance.
		if (null == listener) {
			throw new IllegalArgumentException("listener can't be null");
		}

		if ((null == context) || (!context.isValid())) {
			throw new IllegalArgumentException("invalid context");
		}

		return new SpeechStreamRequestHandler(listener, context);
	}

	/**
	 * This request would stream the input audio data to the server.
	 * 
	 * @param params 
	 *            asr parameters cannot be null
	 */
	public abstract void startRequest(SpeechStreamParameters params);
}
