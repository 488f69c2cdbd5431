package com.jalnetec.ab.asr;

/**
 * Stream result. CODE_SUCCESS is 0 and the error codes run from 11001 to 11007, separate from the
 * manager error codes near 10000.
 */
public interface SpeechStreamInformation {
	/**
	 * Indicates the normal status of the speech recognition, also called SUCCESS code.
	 */
	static final int CODE_SUCCESS = 0;
	
	/**
	 * Indicates the speech recognition server returns general error.
	 */
	static final int CODE_SERVER_ERROR = 11001;
	
	/**
	 * Indicates the time is out meaning the speech recognition server returns timeout error.
	 */
	static final int CODE_SERVER_TIMED_OUT = 11002;
	
	/**
	 * Indicates the audio is too long for the speech recognition server.
	 */
	static final int CODE_AUDIO_TOO_LONG = 11003;
	
	/**
	 * Indicates there is no speech in the audio.
	 */
	static final int CODE_AUDIO_NO_SPEECH_DETECTED = 11004;
	
	/**
	 * Indicates implying that there are speech detected but no valid recognition result.
	 */
	static final int CODE_RECOGNITION_NO_VALID_RESULT = 11005;
	
	/**
	 *  Indicates that the audio data is not recognizable (because of encoding errors or invalid content).
	 */
	static final int CODE_AUDIO_INVALID_FORMAT = 11006;
	
    /**
     * Indicates implying that there are no parser results.
     */
    static final int CODE_PARSER_NO_VALID_RESULT = 11007;
	
	/**
	 * The class used to represent ASR result,contain TEXT-DOC, 
	 * INTERPRETATION-DOC etc.
	 *
	 */
	public final class ASRResult {
		
		/**
		 * Public and final, so it reads the same as getText; the text is not checked for null.
		 */
		public final String text;
		
		public ASRResult(final String text) {
			this.text = text;
		}

		/**
		 * Get the text of TEXT-DOC or INTERPRETATION-DOC.
		 * @return the text
		 */
		public String getText() {
			return text;
		}

		@Override
		public String toString() {
			return text;
		}				
	}
	
	/**
	 * Get the ASR screen.
	 * @return the ASR screen
	 */
	String getAsrScreen();
	
	/**
	 * Get the completion code of speech recognition.
	 * @return The completion code of speech recognition.
	 */
	int getCompletionCode();
	
	/**
	 * Get the information of the provider session Id.
	 * @return The information of the provider session Id.
	 */
	String getProviderSessionID();
	
	/**
	 * Get the specified ASRResult by index.
	 * @param index the index of the ASRResult.
	 * @return the specified ASRResult.
	 */
	ASRResult getResultByIndex(int index);
	
	/**
	 * Get the number of ASRResult.
	 * @return the number of ASRResult.
	 */
	int getResultNumber();
	
	/**
	 * Get the session Id.
	 * @return the session Id.
	 */
	String getSessionID();
}
