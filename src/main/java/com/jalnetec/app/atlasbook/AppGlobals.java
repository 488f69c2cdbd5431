package com.jalnetec.app.atlasbook;

/**
 * Counters kept for the whole run of the app.
 */
public class AppGlobals {
    /**
     * Number given to the next memory dump file; each dump takes the current value and raises it.
     */
    public static int memoryDumpIndex = 0;
}
