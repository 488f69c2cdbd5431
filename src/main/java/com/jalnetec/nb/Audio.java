package com.jalnetec.nb;

import java.util.Enumeration;

/**
 * Client created audio data interface.
 */
public interface Audio {
    /**
     * Event listener for audio file content to notify the starting of playing audio data.
     */
    public void onAudioStarted();

    /**
     * Event listener for audio file content to notify the completion of playing audio data.
     */
    public void onAudioPlayed();

    /**
     * <p>
     * Return the file names of audio data packaged into single file.
     * </p>
     * 
     * @return Enumeration A list of file names.
     */
    public Enumeration getAudioFileNames();

    /**
     * Return the completion status of playing audio data
     * 
     * @return boolean value indicate the done status.
     */
    public boolean isDonePlaying();

    /**
     * Return the status of playing audio data
     * 
     * @return boolean value
     */
    public boolean isInProgress();
}
