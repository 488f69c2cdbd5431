package com.jalnetec.ab.asr;

/**
 * Callbacks from SpeechRecognitionManager. Error codes start at 10001, apart from the stream
 * completion codes at 11001 and up.
 */
public interface SpeechRecognitionManagerListener {
    
    /**
     * Passed to onError when audio recording fails.
     */
    int ERROR_CODE_RECORDING = 10001;
    
    /**
     * Passed to onError when the supplied parameters are rejected.
     */
    int ERROR_CODE_INVALID_PARAMS = 10002;
    
    /**
     * Called to notify that the user interface should start playing an audio file associated with a given source.
     * 
     * @param source the sound source for which the audio file is played. Can not be null.
     */
    void onPlayAnnounce(SpeechRecognitionAnnouncement source);
    
    /**
     * Called to notify of an error that has occurred.
     * 
     * @param errorCode
     * @param errorText
     */
    void onError(int errorCode, String errorText);
    
    /**
     * Called to notify of a state change.
     * 
     * @param state the state that logic flow into.
     */
    void onStateChanged(int state);
    
    /**
     * Called to notify of an loudness level change.
     * 
     * @param loudness The current loudness level.
     * @param spectrum The spectrum values.
     */
    void onLoudnessChanged(double loudness, double[] spectrum);
}
