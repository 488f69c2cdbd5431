package com.jalnetec.ab.asr;

import com.jalnetec.nb.data.IConfigData;

/**
 * Objects of this class are used to pass configuration information to SpeechRecognitionManager upon it's initialization.
 * The configuration data is expected to be an IDATA object which contains all the configuration data for the current
 * user. If this is not provided, no user context related information will be used when ASR is run. 
 *
 */
public class SpeechRecognitionManagerConfig {
    
    /**
     * Specifies how many bytes of audio data will be uploaded on every iteration when streaming. 
     */
    private static final int DEFAULT_MAX_UPLOAD_DATA_SIZE = 32000;
    
    /**
     * Specifies how frequently the audio data will be uploaded. Expressed in ms.
     */
    private static final int DEFAULT_UPLOAD_INTERVAL = 260;
    
    /**
     * Stays null until setConfigData is called; null means no user context is sent.
     */
    private IConfigData configData;
    
    private int maxUploadDataSize;
    private int uploadInterval;
    
    /**
     * Final and never null, so settings changed on the preferences object after construction still
     * reach the manager.
     */
    private final SpeechDetectionPreferences speechDetectionPreferences;
    
    /**
     * Creates a SpeechRecognitionManagerConfig object with default SpeechDetectionPreferences.
     */
    public SpeechRecognitionManagerConfig() {
        // Each config gets its own preferences object, so configs built this way never share
        // settings.
        this(new SpeechDetectionPreferences());
    }
    
    /**
     * Creates a SpeechRecognitionManagerConfig object with given SpeechDetectionPreferences, can not be null.
     * @param sdPreferences the SpeechDetectionPreferences
     * @throws IllegalArgumentException if the supplied SpeechDetectionPreferences is null
     */
    public SpeechRecognitionManagerConfig(SpeechDetectionPreferences sdPreferences) {
        if (sdPreferences == null) {
            throw new IllegalArgumentException("sdPreferences can't be null");
        }
        
        speechDetectionPreferences = sdPreferences;
        // Defaults: up to 32000 bytes every 260 ms, at most about 123000 bytes per second.
        maxUploadDataSize = DEFAULT_MAX_UPLOAD_DATA_SIZE;
        uploadInterval = DEFAULT_UPLOAD_INTERVAL;
    }
    
    /**
     * Get the current object which holds user data information (might be null).
     * @return current IConfigData object
     */
    public IConfigData getConfigData() {
        return configData;
    }
    
    /**
     * Get the max length of data that is uploaded at a time. Expressed in bytes.
     * @return the size
     */
    public int getMaxUploadDataSize() {
        return maxUploadDataSize;
    }
    
    public SpeechDetectionPreferences getSpeechDetectionPreferences() {
        return speechDetectionPreferences;
    }
    
    /**
     * Get how often will the audio data be streamed to server. Expressed in ms.
     * @return the interval
     */
    public int getUploadInterval() {
        return uploadInterval;
    }
    
    /**
     * Set up a new IConfigData object, can not be null.
     * @param configData the IConfigData object
     * @throws IllegalArgumentException if the supplied IConfigData object is null
     */
    public void setConfigData(IConfigData configData) {
        // Null is rejected, so once set, configData can never go back to null.
        if (configData == null) {
            throw new IllegalArgumentException("configData can't be null");
        }
        this.configData = configData;
    }
    
    /**
     * Set the max length of data that is uploaded on every iteration. Expressed in bytes.
     * @param size the size to set
     */
    public void setMaxUploadDataSize(int size) {
        // Not range-checked; zero or negative values are stored as given.
        maxUploadDataSize = size;
    }
    
    /**
     * Set how often will the audio data be streamed to server. Expressed in ms.
     * @param interval the interval to set
     */
    public void setUploadInterval(int interval) {
        uploadInterval = interval;
    }
    
    /**
     * Does nothing; setter values are accepted without any check here.
     */
    public void validate() {
        
    }
    
}
