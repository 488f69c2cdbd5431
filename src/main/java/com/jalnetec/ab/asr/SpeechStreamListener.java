package com.jalnetec.ab.asr;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Listener for the requests of a {@link SpeechStreamHandler}.
 */
public interface SpeechStreamListener extends NBHandlerListener {

	/**
	 * Called when the server has returned the recognition result of a speech stream.
	 * 
	 * @param info
	 *            the speech stream result
	 */
	public void onSpeechRecognitionResult(SpeechStreamInformation info);
}
