package com.jalnetec.app.atlasbook;

/**
 * Media player keys and commands.
 */
public final class MediaPlayerConstants {
    
    /** Key for media player command. */
    public static final String mediaPlayerCmdKey = "media_player_cmd";
    /** Key for media file. */
    public static final String mediaPlayerFileKey = "media_player_file";
    
    /** Play command. */
    public static final byte commandPlay = 1;
    /** Pause command. */
    public static final byte commandPause = 2;
    /** Stop command. */
    public static final byte commandStop = 3;
    
    /**
     * Upper bound on media player retry attempts; nothing shown here counts against it.
     */
    public static final int mediaPlayerMaxRetries = 10;
}
