package com.jalnetec.debug;

import com.jalnetec.nb.build.BuildConfig;

import sdk.DebugLogger;
import sdk.DebugLogger2;

/**
 * A basic class with static methods that can be used for logging messages
 * during the development and debugging of an application.<br><br>
 * 
 * <ul>
 * <li>The <code>Debug</code> class can be used to filter application
 * debug output based on the logging level and the debug output category.</li>
 * <br><br>
 * <li>Custom debug ouput sinks can be attached by implementing the
 * IDebugProcessor interface and setting it for Debug via the
 * setDebugProcessor() method.</li>
 * </ul>
 * 
 */
public class Debug implements IDebugLevel,IDebugSource
{
	/**
	 * When set, it sees every message that passes the filters and decides through its return value
	 * whether the message reaches the sink.
	 */
	private static IDebugProcessor processor;
	/**
	 * Both filters start at NONE, so nothing is logged until a source and a level are enabled.
	 */
	private static long sourceFilter = DEBUG_SOURCE_NONE;
	private static int levelFilter = DEBUG_LEVEL_NONE;
	private static DebugLogger2 sink = new DebugLogger2 ();
	/**
	 * Same singleton as DebugState.getInstance; updateDebugState passes it to the processor.
	 */
	private static DebugState state=DebugState.getInstance();
	
	private Debug ()
	{
	}
	
	/**
	* Clears the debug output sink.
	*/
	public static void clear()
	{
		sink.reset ();
	}
    
   
    
	/**
	* Turns off all the debug output sources and level filters for the current
	* sink.
	*/
	public static void disableALL()
	{
		setSourceFilter (DEBUG_SOURCE_NONE);
		setLevelFilter (DEBUG_LEVEL_NONE);
	}
	
	
	/**
	* Turns off a debug level filter.
	* 
	* @param level The filter to be disabled.
	*/
	public static void disableLevelFilter(int level)
	{
		// Filters are bit masks, so this clears only the given bits and keeps the others.
		levelFilter &= ~level;
	}
	
	/**
	* Disables logging of messages for selected debug output category.
	* 
	* @param source The output category to be disabled.
	*/
	public static void disableSource (long source)
	{
		sourceFilter &= ~source;
	}
	
	
	/**
	* Turns on all the debug output sources and level filters for the current
	* sink.
	*/
	public static void enableALL ()
	{
		setSourceFilter (DEBUG_SOURCE_ALL);
		setLevelFilter (DEBUG_LEVEL_ALL);
	}
	
	
	/**
	* Turns on a debug level filter.
	* 
	* @param level The filter to be enabled.
	*/
	public static void enableLevelFilter(int level)
	{
		levelFilter |= level;
	}
	
	/**
	* Enables logging of messages for a new category.
	* 
	* @param source The output category to be enabled.
	*/
	public static void enableSource (long source)
	{
		sourceFilter |= source;
	}
	
	
    /**
     * Returns an instance of IDebug for the debug source specified.
     * The returned IDebug instance can be used to send out debugging
     * and error messages.
     * 
     * @param forClass The debug message category.
     * @return An instance of IDebug for the specified debug source.
     */
    public static IDebug getDebug (long forClass) 
    {
        return new DebugLogger (forClass);
    }
	
	
	/**
	* Returns a boolean flag denoting if the debug source specified is enabled
	* for logging the debug messages from the corresponding category.
	* 
	* @param source The category for the debug message.
	* @return true if the debug source specified is enabled for logging, false
	* otherwise.
	*/
	public static boolean isSourceEnabled (long source)
	{		
		// True if any bit of the source is enabled, so a combined mask passes when just one of its
		// categories is on.
		return ((sourceFilter & source) != 0);
	}
	
	/**
	 * A null message is logged as the text "null" instead of failing on toString.
	 */
	public static void log (Object message, long source, byte level)
	{
		log (message==null?"null":message.toString (),source,level);
	}

	
	/**
	* Sends a message to the output sink with a level severity of informational
	* and the debug source Common. This method is just a shortcut for the
	* following line:<br>
	* <code>log (message, Debug.DEBUG_SOURCE_COMMON, 
	* 	Debug.DEBUG_LEVEL_INFORMATION)</code><br><br>
	* 
	* @param message The message to be logged.
	*/
	public static void log (String message)
    {
        log (message, DEBUG_SOURCE_COMMON, DEBUG_LEVEL_INFORMATION);
    }
	
	
	/**
	* Sends a message to the output sink with a level severity of informational
	* <code>log (message, forClass, Debug.DEBUG_LEVEL_INFORMATION)</code><br><br>
	* 
	* @param message The message to be logged.
	* @param forClass The debug message category for the debug message.
	*/
	public static void log (String message, long forClass)
    {
        log (message, forClass, DEBUG_LEVEL_INFORMATION);
    }
	
	public static void log (String message,long source,byte level)
	{
		// Release builds return before any filter check, so nothing is logged in them whatever
		// filters were set.
		if (!BuildConfig.DEBUG)
		{
			return;
		}
	    
		// A message is logged only if both its source and its level share at least one bit with
		// the current filters.
		if ((sourceFilter & source) == 0 || (levelFilter & level) == 0) 
		{
	        return;
	    }
		
	    boolean process = true;
	    DebugMessage msg = new DebugMessage (message,source,level);
	    
	    if (processor != null) 
	    {
	    	// A processor returning false keeps the message out of the sink; with no processor
	    	// every filtered message is written.
	    	process = processor.onDebug (msg);
	    }
	    
	    if (process) 
	    {
	        sink.log2 (msg);
	    }
	}
	
	
	/**
	* Sends a throwable object to the output sink with a level severity of
	* severe and the debug source Common. This method is just a shortcut for
	* the following line:<br><code>
	* log (exception, Debug.DEBUG_SOURCE_COMMON, Debug.DEBUG_LEVEL_SEVERE)</code><br><br>
	* 
	* @param exception The exception object that is to be logged.
	*/
	public static void log (Throwable exception)
    {
        log (exception, DEBUG_SOURCE_COMMON, DEBUG_LEVEL_SEVERE);
    }
	
    
	/**
	* Sends a throwable object to the output sink with a level severity of
	* severe. This method is just a shortcut for the following line:<br><code>
	* log (dException, forClass, DEBUG_LEVEL_SEVERE)</code><br><br>
	* 
	* @param dException The exception object that is to be logged.
	* @param forClass The debug message category for the debug message.
	*/
	public static void log (Throwable dException, long forClass)
    {
        log (dException, forClass, DEBUG_LEVEL_SEVERE);
    }
	
    
	/**
	* Sends a throwable object to the output sink with a level severity
	* specified.
	* 
	* @param exception The exception object that is to be logged.
	* @param forClass The debug message category for the debug message.
	* @param level The debug message severity level.
	*/
	public static void log (Throwable exception, long forClass, byte level)
    {
        
		if (!BuildConfig.DEBUG)
		{
			return;
		}
		
		// Same gate as the String overload: debug build, then source and level masks.
		if ((sourceFilter & forClass) == 0 || (levelFilter & level) == 0) 
		{
	        return;
	    }
	    
	    boolean process = true;
	    DebugMessage msg = new DebugMessage (exception, forClass, level);
	    
	    if (processor != null) 
	    {
	    	process = processor.onDebug (msg);
	    }
	    
	    if (process) 
	    {
	        sink.log2 (msg);
	    }
    }
	
	
	/**
	* Turns data persistance for debug output sink on or off.
	* 
	* @param flag If this is set to true, turn on debug persistance <br>
	* 	           if this is set to false, turn off the debug persistance.
	*/
	public static void setDebugPersistance (boolean flag)
    {
        sink.setBuffering (flag);
    }
	
	
	/**
	* Attaches a custom debug processor to the Debug class.
	* 
	* @param callback The custom processor which is to be attached.
	*/
	public static void setDebugProcessor (IDebugProcessor callback)
	{
		processor = callback;
	}
	
	
	/**
	* Sets the debug level filter fot the debug class.
	* 
	* @param levelFlag The debug level schema for this debug class.
	*/
	public static void setLevelFilter (int levelFlag)
	{
		levelFilter = levelFlag;
	}
	
	
	/**
	* Sets the debug source filter.
	* 
	* @param objectId The debug source schema for this debug session.
	*/
	public static void setSourceFilter (long objectId)
	{
		sourceFilter = objectId;
	}
	
	
    /**
     * Sends the state information to IDebugProcessor callback.
     */
    public static void updateDebugState () 
    {
        if (processor != null) 
        {
            // Does nothing when no processor is attached.
            processor.onStateChange (state);
        }
    }

}
