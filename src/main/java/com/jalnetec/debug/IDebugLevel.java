package com.jalnetec.debug;

/**
 * The interface specifying debug levels that can be used with logging
 * debugging messages for an application.
 */
public interface IDebugLevel 
{

    /**
     * A debug level of -1 indicates that debug messages are written for all debug
     * levels. 
     */
    public final static byte DEBUG_LEVEL_ALL = -1;

    /**
     * A debug level of 0 indicates that no messages are written to the debug log. 
     */
    public final static byte DEBUG_LEVEL_NONE = 0;

    /**
     * A debug level of 1 indicates that only error messages are written to the debug log. 
     */
    public final static byte DEBUG_LEVEL_ERROR = 0x01;

    /**
     * A debug level of 2 indicates that severe messages are written to the debug log. 
     */
    public final static byte DEBUG_LEVEL_SEVERE = 0x02;

    /**
     * A debug level of 4 indicates that warning messages are written to the debug log. 
     */
    public final static byte DEBUG_LEVEL_WARNING = 0x04;

    /**
     * A debug level of 8 indicates that information messages are written to the debug log. 
     */
    public final static byte DEBUG_LEVEL_INFORMATION = 0x08;

}
