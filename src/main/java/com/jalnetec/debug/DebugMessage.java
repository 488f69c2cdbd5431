/*
 * Holds one log record: a source bit, a level, text, an optional throwable and the creation time
 * in milliseconds. Debug builds these after its filters pass and hands them to the processor and
 * sink. toString renders a record as "[ source ] [ level ] text" through two private lookups.
 * levelName maps exactly one level constant to a word. sourceName maps a source bit to a label,
 * with special handling for the speed-profile bit. The setters can change every field except the
 * time.
 */
package com.jalnetec.debug;

/**
 * Provides constructors and get methods for the debug message data that can
 * be specified for debugging.
 */
public final class DebugMessage
{
	/**
	 * A DEBUG_SOURCE_ bit value from IDebugSource; Debug filters on it by ANDing it with its
	 * source mask.
	 */
	private long source;
	private byte level;
	private String text;
	private Throwable exception;
	/**
	 * Taken from System.currentTimeMillis in both constructors; with no setter it always stays the
	 * creation time.
	 */
	private long time;
	
	/**
	* A constructor that takes in a string denoting the debug message
	* 
	*/
	public DebugMessage (String debugMessage,long debugSource,byte debugLevel)
	{
		source = debugSource;
		level = debugLevel;
		text = debugMessage;
		time = System.currentTimeMillis ();
	}

	/**
	* A constructor that takes in a throwable object and uses it as exception
	* data for debugging.
	* 
	*/
	public DebugMessage (Throwable debugException,long debugSource,byte debugLevel)
	{
		source = debugSource;
		level = debugLevel;
		exception = debugException;
		// The text comes from getMessage, which may return null. debugException itself must not be
		// null, or this line throws NullPointerException.
		text = debugException.getMessage();
		time = System.currentTimeMillis ();
	}

	/**
	 * Matches a single level constant only. A mask such as DEBUG_LEVEL_ALL (-1), or any unlisted
	 * value, yields the empty string.
	 */
	private static final String levelName (byte level)
	{
		String result="";
		switch(level)
		{
			case Debug.DEBUG_LEVEL_SEVERE: result="Severe";
				break;
			case Debug.DEBUG_LEVEL_ERROR: result="Error";
				break;
			case Debug.DEBUG_LEVEL_WARNING: result="Warning";
				break;
			case Debug.DEBUG_LEVEL_INFORMATION:result="Informational";
				break; 
				
		}
		return result;
	}
	
	private static final String sourceName (long source)
	{
		String result="";
		// The speed-profile bit is stripped and the remainder is named recursively. For example,
		// SPEED_PROFILE | NAVIGATION (0x100000000 | 0x400) gives "Speed Profiling - Navigation",
		// while the bit alone leaves 0 and gives "Speed Profiling - 0".
		if ((source & Debug.DEBUG_SOURCE_SPEED_PROFILE) != 0)
		{
			// the debug message contains profile info 
			result = "Speed Profiling - " +sourceName((source&~Debug.DEBUG_SOURCE_SPEED_PROFILE));
		}
		else
		{
			// Every other case compares with ==, so only a single exact bit matches. A combination
			// such as GEOCODE | MAP (0x101) falls through to the decimal fallback "257".
			if (source == Debug.DEBUG_SOURCE_GEOCODE)
			{
				result="Geocode";
			}
			else if (source == Debug.DEBUG_SOURCE_LOCAL_SEARCH)
			{
				result="Local Search";
			}
			else if (source == Debug.DEBUG_SOURCE_FUEL_SEARCH)
			{
				result="Fuel Search";
			}
			else if (source == Debug.DEBUG_SOURCE_WEATHER_SEARCH)
			{
				result="Weather Search";
			}
			else if (source == Debug.DEBUG_SOURCE_MOVIE_SEARCH)
			{
				result="Movie Search";
			}
			else if (source == Debug.DEBUG_SOURCE_THEATER_SEARCH)
			{
				result="Theater Search";
			}
			else if (source == Debug.DEBUG_SOURCE_VENUE_SEARCH)
			{
				result="Venue Search";
			}
			else if (source == Debug.DEBUG_SOURCE_EVENT_SEARCH)
			{
				result="Event Search";
			}
			else if (source == Debug.DEBUG_SOURCE_MAP)
			{
				result="Map";
			}
			else if (source == Debug.DEBUG_SOURCE_PLACE_MESSAGE)
			{
				result="Place Messaging";
			}
			else if (source == Debug.DEBUG_SOURCE_TRAFFIC)
			{
				result="Traffic";
			}
			else if (source == Debug.DEBUG_SOURCE_NAVIGATION)
			{
				result="Navigation";
			}
			else if (source == Debug.DEBUG_SOURCE_TPS)
			{
				result="TPS";
			}
			else if (source == Debug.DEBUG_SOURCE_ANNOUNCEMENT)
			{
				result="Announcement";
			}
			else if (source == Debug.DEBUG_SOURCE_FILESET)
			{
				result="Fileset";
			}
			else if (source == Debug.DEBUG_SOURCE_SMS)
			{
				result="SMS";
			}
			else if (source == Debug.DEBUG_SOURCE_PAID_SEARCH)
			{
				result="Paid Search";
			}
			else if (source == Debug.DEBUG_SOURCE_SYNC)
			{
				result="Sync";
			}
			else if (source == Debug.DEBUG_SOURCE_AUDIO)
			{
				result="Audio";
			}
			else if (source == Debug.DEBUG_SOURCE_VECTOR_TILES)
			{
				result="Vector Tiles";
			}
			else if (source == Debug.DEBUG_SOURCE_APPLICATION)
			{
				result="Application";
			}
			else if (source == Debug.DEBUG_SOURCE_UI)
			{
				result="UI";
			}
			else if (source == Debug.DEBUG_SOURCE_QALOGGER)
			{
				result="QA Logging";
			}
			else if (source == Debug.DEBUG_SOURCE_MOTD)
			{
				result="MOTD";
			}
			else if (source == Debug.DEBUG_SOURCE_ASR)
			{
				result="ASR";
			}
			else if (source == Debug.DEBUG_SOURCE_AUTH)
			{
				result="Auth";
			}
			else if (source == Debug.DEBUG_SOURCE_ANALYTICS)
			{
				result="Analytics";
			}
			else if (source == Debug.DEBUG_SOURCE_COMMON)
			{
				result="Common";
			}
			else if (source == Debug.DEBUG_SOURCE_CELLID)
			{
				result="CellID";
			}
			else if (source == Debug.DEBUG_SOURCE_NETWORK)
			{
				result="Network";
			}
			else if (source == Debug.DEBUG_SOURCE_REQUEST)
			{
				result="Request";
			}
			else if (source == Debug.DEBUG_SOURCE_SPEED_LIMIT)
			{
				result="Speed Limit Signs";
			}
			else if (source == Debug.DEBUG_SOURCE_MAPTILE)
			{
				result="TileMaps";
			}
			else if (source == Debug.DEBUG_SOURCE_PROFILE)
			{
				result="Profile";
			}
			else if (source == Debug.DEBUG_SOURCE_SDK)
			{
				result="SDK";
			}
			else if (source == Debug.DEBUG_SOURCE_STORE)
			{
				result="Store";
			}
			else if (source == Debug.DEBUG_SOURCE_DS)
			{
				result="DataStore";
			}
			else if (source == Debug.DEBUG_SOURCE_CACHE)
			{
				result="Cache";
			}
			else if (source == Debug.DEBUG_SOURCE_TEST)
			{
				result="System Test";
			}
			else if (source == Debug.DEBUG_SOURCE_MEMORY_PROFILE)
			{
				result="Memory Profiling";
			}
			else if (source == Debug.DEBUG_SOURCE_GPS)
			{
				result="GPS";
			}
			else if (source == Debug.DEBUG_SOURCE_ENHANCED_DATA_MANAGER)
			{
				result="Enhanced Data Manager";
			}
			else if (source == Debug.DEBUG_SOURCE_DOWNLOAD_MANAGER)
			{
				result="Download Manager";
			}
			else if (source == Debug.DEBUG_SOURCE_SINGLE_SEARCH)
			{
				result="Single Search";
			}
			else if (source == Debug.DEBUG_SOURCE_AUTHENTICATION)
			{
				result="Authentication";
			}
			else if (source == Debug.DEBUG_SOURCE_UNIFIED_MAP)
			{
				result="Unified Map";
			}
			else if (source == Debug.DEBUG_SOURCE_TOUCH)
			{
				result="Touch";
			}
			else if (source == Debug.DEBUG_SOURCE_SETTINGS)
			{
				result="Settings";
			}
			else if (source == Debug.DEBUG_SOURCE_METADATASOURCE)
			{
				result="Metadata";
			}
			else
			{
				// Sources with no branch here, such as DEBUG_SOURCE_LICENSE, print as their
				// decimal value, e.g. "8589934592".
				result = String.valueOf (source);
			}
		}
		return result;
	}

	/**
	 * Null for records built from a string.
	 */
	public Throwable getDebugException ()
	{
		return exception;
	}

	public byte getDebugLevel ()
	{
		return level;
	}

	public String getDebugMessage ()
	{
		return text;
	}

	public long getDebugSource ()
	{
		return source;
	}
	
	public long getDebugTime ()
	{
		return time;
	}

	public void setDebugException (Throwable exception)
	{
		this.exception = exception;
	}

	public void setDebugLevel (byte level)
	{
		this.level = level;
	}

	public void setDebugMessage (String text)
	{
		this.text = text;
	}

	/**
	 * The int argument widens to long with sign extension. Only the low 31 bits can be set this
	 * way; a negative int also sets all 32 upper bits.
	 */
	public void setDebugSource (int sourceID)
	{
		source = sourceID;
	}
	
	public String toString ()
	{
		// Example: source NAVIGATION, level WARNING and text "off route" give "[ Navigation ] [
		// Warning ] off route". A null text is appended as "null".
		StringBuffer result= new StringBuffer ();
		
		result.append ("[ ");
		result.append (sourceName (source));
		result.append (" ] ");
		result.append ("[ ");
		result.append (levelName (level));
		result.append (" ] ");
		result.append (text);
		
		return result.toString ();
	}
}
