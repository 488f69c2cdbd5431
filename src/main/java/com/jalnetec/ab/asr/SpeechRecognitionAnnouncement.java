package com.jalnetec.ab.asr;

import com.jalnetec.nb.Audio;

/** 
 * An audio announcement played during speech recognition.
 *  
 */
public interface SpeechRecognitionAnnouncement extends Audio {

    /** Ready Tone - After ready to read */
    byte TYPE_READY_TONE = 1;

    /** End Tone - after End of Speech detection or timer */
    byte TYPE_END_TONE = 2;

    /** Announce No Speech - when no Speech heard */
    byte TYPE_ANNOUNCE_NO_SPEECH = 3;

    /** Announce Low Confidence */
    byte TYPE_ANNOUNCE_LOW_CONF = 4;

    /**
     * If type is TYPE_ANNOUNCE_LOW_CONF, then this method will return spoken text for low confidence message.
     * 
     * @return spoken text
     */
    String getAnnounceText();

    /**
     * get audio type.
     * 
     * @return the audio type
     */
    byte getAudioType();

}
