package com.jalnetec.ab.asr;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Receives exactly one of an ambiguous or a recognized result per request, together with the
 * handler that issued it.
 */
public interface SpeechRecognitionListener extends NBHandlerListener {

    /**
     * Notifies the listener on how well a the input (field data) matched one or
     * more address. It defines the ambiguities (field data, location, poi) 
     * using the SpeechRecognitionAmbiguousInformation instance. 
     * SpeechRecognitionAmbiguousInforation has only one field data in SpeechRecognitionAmbiguousInfo.  
     *
     * @param ambiguousSRInfo
     *            the SpeechRecognitionAmbiguousInformation instance, only 
     *            ONE ambiguous field in here, cannot be null.
     * 
     * @param handler
     *            instance which originally processes the speech recognition request
    */
    void onAmbiguousResult(SpeechRecognitionAmbiguousInformation ambiguousSRInfo,
            SpeechRecognitionHandler handler);

    /**
     * Reports a speech recognition result.    
     * 
     * @param srInfo
     *            the SpeechRecognitionInformation instance, cannot be null.
     * @param handler
     *            instance which originally processes the speech recognition request 
     */        
    void onRecognizedResult(SpeechRecognitionInformation srInfo,
            SpeechRecognitionHandler handler);

}
