package com.jalnetec.ab.asr;

/**
 * Mutable detection settings handed to the speech recognition manager through its config. Timeouts
 * and periods are in milliseconds; chunk period and noise interval are tied to the spectrum
 * analysis flag.
 */
public class SpeechDetectionPreferences {

    private static final int DEFAULT_CHUNK_PERIOD = 100;
    /**
     * Used instead of the default chunk period while spectrum analysis is enabled.
     */
    private static final int SPECTRUM_CHUNK_PERIOD = 32;
    private static final int DEFAULT_ENERGY_THRESHOLD = 20;
    private static final long DEFAULT_MAX_AUDIO_LENGTH = 10000L;
    private static final int DEFAULT_NOISE_DETECTION_INTERVAL = 200;
    /**
     * Paired with the spectrum chunk period: 320 ms is ten 32 ms chunks, as 200 ms is two 100 ms
     * chunks by default.
     */
    private static final int SPECTRUM_NOISE_DETECTION_INTERVAL = 320;
    /**
     * Zero means no no-speech timeout, which also keeps beginning-of-speech detection off.
     */
    private static final int DEFAULT_NO_SPEECH_TIMEOUT = 0;
    private static final int DEFAULT_END_SPEECH_TIMEOUT = 3000;
    
    private static final double DEFAULT_SN_AMP_THRESHOLD = 0.7;
    private static final int DEFAULT_SPEECH_DETECTION_THRESHOLD = 3;
    
    // The chunkPeriod is the interval that ASR uses to detect that utterance
    // and also calculate the source-audio's-average-level in a given window.
    private int chunkPeriod = DEFAULT_CHUNK_PERIOD;
    
    private int energyThreshold = DEFAULT_ENERGY_THRESHOLD;
    
    private long maxAudioLength = DEFAULT_MAX_AUDIO_LENGTH;
    
    private int noiseDetectionInterval = DEFAULT_NOISE_DETECTION_INTERVAL; 
    
    private int noSpeechTimeout = DEFAULT_NO_SPEECH_TIMEOUT;
    
    // This is the duration of pause after the last speech/non-silence frame.
    private int endSpeechTimeout = DEFAULT_END_SPEECH_TIMEOUT;
    
    // Signal-to-noise ratio for speech detection
    private double snAmpThreshold = DEFAULT_SN_AMP_THRESHOLD;
    
    // The number of successive frames for initial speech detection.
    private int speechDetectionThreshold = DEFAULT_SPEECH_DETECTION_THRESHOLD;
    
    /**
     * Off by default, so the default chunk period and noise interval apply until
     * setSpectrumAnalysis(true).
     */
    private boolean spectrumAnalysisEnabled = false;
    
    /**
     * Never set directly; it follows whether the no-speech timeout is non-zero.
     */
    private boolean bosDetectionEnabled = false;
    
    public int getChunkPeriod() {
        return chunkPeriod;
    }
    
    public int getEndSpeechTimeout() {
        return endSpeechTimeout;
    }

    public int getEnergyThreshold() {
        return energyThreshold;
    }

    public long getMaxAudioLength() {
        return maxAudioLength;
    }

    public int getNoSpeechTimeout() {
        return noSpeechTimeout;
    }

    public int getNoiseDetectionInterval() {
        return noiseDetectionInterval;
    }

    public double getSNAmpThreshold() {
        return snAmpThreshold;
    }

    public int getSpeechDetectionThreshold() {
        return speechDetectionThreshold;
    }

    /**
     * This is the time before the utterance is detected during which ASR 
     * considers the surrounding as noise and collects some samples to work with.
     * This parameter is used to define the initial window on which this calculation
     * is done.
     * 
     * @return always 0
     */
    public int getStartInterval() {
        return 0;
    }

    public boolean isBOSDetectionEnabled() {
        return bosDetectionEnabled;
    }

    public boolean isSpectrumAnalysisEnabled() {
        return spectrumAnalysisEnabled;
    }

    public void setChunkPeriod(int chunkPeriod) {
        // Negative values are rejected, but even a valid value is not stored.
        if (chunkPeriod < 0) {
            throw new IllegalArgumentException("chunkPeriod can't be negative");    
        }
        // The value is only validated; the chunk period follows the spectrum analysis setting.
    }

    public void setEndSpeechTimeout(int endSpeechTimeout) {
        if (endSpeechTimeout < 0) {
            throw new IllegalArgumentException("endSpeechTimeout can't be negative");    
        }
        this.endSpeechTimeout = endSpeechTimeout;
    }
    
    public void setEnergyThreshold(int energyThreshold) {
        this.energyThreshold = energyThreshold;
    }

    public void setMaxAudioLength(long maxAudioLength) {
        this.maxAudioLength = maxAudioLength;
    }

    public void setNoSpeechTimeout(int noSpeechTimeout) {
        if (noSpeechTimeout < 0) {
            throw new IllegalArgumentException("noSpeechTimeout can't be negative");    
        }
        // Any positive timeout turns beginning-of-speech detection on; zero turns it off, so the
        // flag and the timeout always agree.
        if (noSpeechTimeout == 0){
            bosDetectionEnabled = false;
        } else {
            bosDetectionEnabled = true;
        }
        this.noSpeechTimeout = noSpeechTimeout;
    }

    public void setNoiseDetectionInterval(int noiseDetectionInterval) {
        this.noiseDetectionInterval = noiseDetectionInterval;
    }

    public void setSNAmpThreshold(double snAmpThreshold) {
        this.snAmpThreshold = snAmpThreshold;
    }

    /**
     * Overwrites both chunkPeriod and noiseDetectionInterval, so any earlier
     * setNoiseDetectionInterval call is lost; call this first and adjust the interval afterwards.
     */
    public void setSpectrumAnalysis(boolean spectrumAnalysisEnabled) {
        this.spectrumAnalysisEnabled = spectrumAnalysisEnabled;
        if(this.spectrumAnalysisEnabled) {
        	this.chunkPeriod = SpeechDetectionPreferences.SPECTRUM_CHUNK_PERIOD;
        	this.noiseDetectionInterval = SpeechDetectionPreferences.SPECTRUM_NOISE_DETECTION_INTERVAL;
        }
        else {
        	this.chunkPeriod = SpeechDetectionPreferences.DEFAULT_CHUNK_PERIOD;
        	this.noiseDetectionInterval = SpeechDetectionPreferences.DEFAULT_NOISE_DETECTION_INTERVAL;
        }
    }

    public void setSpeechDetectionThreshold(int speechDetectionThreshold) {
        this.speechDetectionThreshold = speechDetectionThreshold;
    }
}
