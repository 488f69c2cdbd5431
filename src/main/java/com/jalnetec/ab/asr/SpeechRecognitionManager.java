package com.jalnetec.ab.asr;

import com.jalnetec.nb.NBContext;

import sdk.AsrController;

/**
 * Drives a speech recognition session through the STATE_ constants, reported via onStateChanged.
 * Obtain instances only through getInstance.
 */
public abstract class SpeechRecognitionManager {
    
    /**
     * Internal state for SpeechRecognitionManager.
     */
    public static final int STATE_IDLE = 0;
    
    /** 
     * Internal state for SpeechRecognitionManager.
     */
    public static final int STATE_INITIALIZED = 1;
    
    /** 
     * Internal state for SpeechRecognitionManager.
     */
    public static final int STATE_RECORDING = 2;
    
    /** 
     * Internal state for SpeechRecognitionManager.
     */
    public static final int STATE_LISTENING = 3;
    
    /** 
     * Internal state for SpeechRecognitionManager.
     */
    public static final int STATE_RECOGNITION = 4;
    
    /**
     * Creates an SpeechRecognitionManager instance with initial configuration.
     * 
     * @param listener The listener that will handle the responses.
     * @param context The NBContext object. Can not be null.
     * @return SpeechRecognitionManager instance, cannot return null.
     */
    public static SpeechRecognitionManager getInstance(SpeechRecognitionManagerListener listener, NBContext context) {
        
        // The context check runs first, so a call with both arguments bad reports the context.
        if ((context == null) || (!context.isValid())) {
            throw new IllegalArgumentException("NBContext can't be null");
        }
        
        if (listener == null) {
            throw new IllegalArgumentException("listener can't be null");
        }
        
        // The listener and context are passed on without copying; the controller keeps the
        // caller's objects.
        return new AsrController(listener, context);
    }
    
    protected SpeechRecognitionManager(){
    
    }
    
    public abstract void cancelSpeechRecognition();
    
    /**
     * Initializes the manager.
     * 
     * @param config
     */
    public abstract void initialize(SpeechRecognitionManagerConfig config);
    
    /**
     * Audio is streamed with the given parameters and stream results go to speechStreamListener,
     * separate from the manager listener.
     */
    public abstract void startSpeechRecognition(SpeechStreamParameters params,
            SpeechStreamListener speechStreamListener);
    
    public abstract void stopListening();
    
}
