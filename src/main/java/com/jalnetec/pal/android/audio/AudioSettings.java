package com.jalnetec.pal.android.audio;

/**
 * Stores default settings for the audio player subsystem.
 */
public class AudioSettings {
     /**
     * The default buffer size to allocate for audio playback
     */
    public static final int BUFFER_SIZE = 20;

    /**
     * The default codec to prefer for audio playback
     */
    public static final String CODEC_NAME = "aac";

    /**
     * List of default codec ids.
     */
    public static final String[] CODEC_IDS = { "7", "6", "3", "2" };

    /**
     * @return True if the experimental flag is enabled.
     */
    public static boolean isFlagEnabled() {
        // Only the exact lowercase text "true", ignoring surrounding whitespace, enables the flag.
        return FLAG_VALUE.trim().equals("true");
    }
    
    // Change this setting to modify the flag
    public final static String FLAG_VALUE = "false";
}
