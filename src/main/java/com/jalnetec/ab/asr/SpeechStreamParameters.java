package com.jalnetec.ab.asr;

import com.jalnetec.nb.data.Location;
import com.jalnetec.util.StringUtil;

/**
 * The SpeechStreamParameters defines all parameters associated with a speech
 * stream request.
 * 
 * <blockquote>
 * 
 * <pre>
 * // Example
 * SpeechStreamParameters stream = new SpeechStreamParameters();
 * stream.setSessionID(nsid);
 * // set the speech related parameters
 * stream.setSequenceID(5);
 * stream.setEndSpeech(1);
 * // place the encoded speech segment into the following stream
 * byte segment[];
 * stream.setAudio(new SpeechStreamParameters.Audio(SpeechStreamParameters.Audio.FORMAT_AMR, segment));
 * //set the ASR parameters
 * stream.setAsrScreen(SpeechStreamParameters.ASR_SCREEN_CAROUSEL);
 * stream.setLang(SpeechStreamParameters.LANGUAGE_EN_US);
 * stream.setLocation(myLocation);
 * // issue speech stream search
 * handler.startRequest(stream);
 * </pre>
 * 
 * </blockquote>
 */
public class SpeechStreamParameters
{
	/**
	 * Screen names are sent as plain strings; setAsrScreen accepts any value, so these constants
	 * are the known choices rather than an enforced set.
	 */
	public static final String ASR_SCREEN_ADDRESS = "address";
	public static final String ASR_SCREEN_AIRPORT = "airport";
	public static final String ASR_SCREEN_MAP = "map";
	public static final String ASR_SCREEN_POI = "poi";

	/**
	 * The carousel ASR screen
	 */
	public static final String ASR_SCREEN_CAROUSEL = "carousel";

	/**
	 * The navigation ASR screen
	 */
	public static final String ASR_SCREEN_NAVIGATION = "navigation";

	public static final String LANGUAGE_EN_US = "en-US";

	/**
	 * Pairs one encoded speech segment with its format tag; the bytes are held as given, so
	 * changes the caller makes to the array afterwards show through getData.
	 */
	public static class Audio
	{
		public static final String FORMAT_WAV = "wav";
		public static final String FORMAT_QCP = "qcp";
		public static final String FORMAT_AMR = "amr";
		public static final String FORMAT_WAV16 = "wav16";
		public static final String FORMAT_SPX = "spx";
		public static final String FORMAT_SPX16= "spx16";
		/**
		 * Format is not checked against the FORMAT_ constants, so an unknown or null format is
		 * stored as is.
		 */
		private final String format;
		private final byte[] data;
		
		public Audio(String format, byte[] data)
		{
			this.format = format;
			this.data = data;
		}

		public byte[] getData()
		{
			return data;
		}

		public String getFormat()
		{
			return format;
		}
		
	}


	private Audio audio;

	/**
	 * Defaults to the carousel screen and US English, so a request that never sets them still
	 * carries both values.
	 */
	private String asrScreen = ASR_SCREEN_CAROUSEL;

	private String lang = LANGUAGE_EN_US;

	/**
	 * The sequence ID and end-speech flag start at 0 until set.
	 */
	private int sequenceID;

	private int endSpeech;

	private Location location;

	private String sessionID;

	/**
	 * Get the ASR screen name. The ASR interprets the speech according to the
	 * ASR screen.
	 * 
	 * @return ASR screen name
	 */
	public String getAsrScreen()
	{
		return asrScreen;
	}

	/**
	 * Get the encoded speech audio segment
	 * 
	 * @return audio segment
	 */
	public Audio getAudio()
	{
		return audio;
	}

	/**
	 * Get the end speech indicator
	 * 
	 * @return The end speech indicator
	 */
	public int getEndSpeech()
	{
		return endSpeech;
	}

	/**
	 * Get the speech language code.
	 * 
	 * @return language code
	 */
	public String getLang()
	{
		return lang;
	}

	/**
	 * Get the current location when the speech was initiated.
	 * 
	 * @return Location objection
	 */
	public Location getLocation()
	{
		return location;
	}

	/**
	 * Get the speech sequence ID
	 * 
	 * @return sequence ID
	 */
	public int getSequenceID()
	{
		return sequenceID;
	}

	/**
	 * Get the NSID
	 * 
	 * @return the session ID, made safe by StringUtil.safeString
	 */
	public String getSessionID()
	{
		// The stored session ID may be null; the getter passes it through StringUtil.safeString
		// rather than returning the raw field.
		return StringUtil.safeString(sessionID);
	}

	/**
	 * Set the ASR screen name. The server interprets the speech depending on
	 * the ASR screen name.
	 * 
	 * @param s
	 *            name of the ASR screen
	 */
	public void setAsrScreen(String s)
	{
		// No null or value check here; a null screen replaces the carousel default.
		asrScreen = s;
	}

	/**
	 * Set a speech audio segment
	 * 
	 * @param audio
	 */
	public void setAudio(Audio audio)
	{
		this.audio = audio;
	}

	/**
	 * Set the end speech indicator. If end speech is 0 this is not the last
	 * speech segment. If end speech is 1 it is the last speech segment which
	 * serves as a signal to complete the ASR operation.
	 * 
	 * @param endSpeech
	 */
	public void setEndSpeech(int endSpeech)
	{
		// Only 0 and 1 are described; any other int is stored unchanged.
		this.endSpeech = endSpeech;
	}

	/**
	 * Set the speech language code.
	 * 
	 * @param lang
	 *            language code, the default is en-US.
	 */
	public void setLang(String lang)
	{
		this.lang = lang;
	}

	/**
	 * Set the current location when the speech was initiated.
	 * 
	 * @param location
	 *            the current location
	 */
	public void setLocation(Location location)
	{
		this.location = location;
	}

	/**
	 * Set the speech sequence ID. For each additional speech segment the
	 * sequence ID must be incremented.
	 * 
	 * @param seqid
	 *            sequence id
	 */
	public void setSequenceID(int seqid)
	{
		// The increment rule is left to the caller; no check compares against the previous value.
		sequenceID = seqid;
	}

	/**
	 * Set the NSID obtained from StartSpeechRequest operation.
	 * 
	 * @param sessionID
	 */
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

}
