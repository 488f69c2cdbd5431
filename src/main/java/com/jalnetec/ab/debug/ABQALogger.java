/*
 * Writes fixed-layout binary QA log records for speech recognition, app-to-app commands, licensing
 * and authorization events, plus helpers that turn screen, audio format and language strings into
 * the byte IDs those records carry. Every log method follows the same sequence while holding the
 * lock on QALogger.class: logRecordHeader with a record type number and the total payload size,
 * one fixed-width write per field through the shared logger, then onEndRecord. Any exception is
 * caught and passed to logToDebug with the method name, so callers never see a logging failure.
 * The header size is the sum of the widths of the writes that follow, so adding or resizing a
 * field means changing both together.
 */
package com.jalnetec.ab.debug;

import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.util.StringUtil;

/**
 * QA log records for speech recognition, licensing and authorization.
 */
public class ABQALogger extends NBQALogger
{
	// ASR Screen ID types
	public final static byte ASR_SCREEN_CAROUSEL_ID =       0;
	public final static byte ASR_SCREEN_MAP_ID =            1;
	public final static byte ASR_SCREEN_NAVIGATION_ID =     2;
	public final static byte ASR_SCREEN_ADDRESS_ID =        3;
	public final static byte ASR_SCREEN_AIRPORT_ID =        4;
	public final static byte ASR_SCREEN_POI_ID =            5;
	/**
	 * Returned by convertAsrScreenTypeString for null or any string that is not one of the six
	 * known screen names.
	 */
	public final static byte ASR_SCREEN_UNDEFINED =         6;

	// Audio format ID types
	public final static byte AUDIO_FORMAT_UNDEFINED =    0;
	/**
	 * OTHER is for a non-empty string that matches no known codec, while UNDEFINED (0) is for
	 * input that StringUtil.stringEmpty reports as empty.
	 */
	public final static byte AUDIO_FORMAT_OTHER =        1;
	public final static byte AUDIO_FORMAT_WAV16_ID =     2;
	public final static byte AUDIO_FORMAT_WAV_ID =       3;
	public final static byte AUDIO_FORMAT_SPX16_ID =     4;
	public final static byte AUDIO_FORMAT_SPX_ID =       5;
	public final static byte AUDIO_FORMAT_AMR_ID =       6;
	public final static byte AUDIO_FORMAT_QCP_ID =       7;

	// Language ID
	public final static byte LANGUAGE_UNDEFINED =         0;
	/**
	 * LANGUAGE_OTHER follows the same rule as AUDIO_FORMAT_OTHER: non-empty but not a recognized
	 * language tag.
	 */
	public final static byte LANGUAGE_OTHER =             1;
	public final static byte LANGUAGE_EN_US_ID =          2;

	/**
	 * Function to log App2App commands
	 *
	 * @param data - Xml command
	 */
	public static void logApp2AppCommand(String data)
	{
		// Locking the class for the whole record keeps the header, the field writes and
		// onEndRecord from different threads from interleaving in the shared logger.
		synchronized(QALogger.class)
		{
			try
			{
				// The header size must equal what is written after it: here a single string field
				// 512 wide.
				final int SIZE = 512;
				logRecordHeader((short) 141, SIZE);

				logger.writeString(data, 512);
				onEndRecord();
			}
			catch(Exception e)
			{
				// The exception is logged and swallowed here, which leaves the record unfinished
				// if the failure came after the header.
				logToDebug("logApp2AppCommand > " + e.getMessage());
			}
		}
	}

	/**
	 * Function to log an ASR request.
	 *
	 * @param hasError    - Request flag; written as 0 when true, 1 when false.
	 * @param cookie      - Request identifier.
	 * @param requestType - ASR request type.
	 * @param screenType  - Screen type. Such as carousel, navigation, map, address, etc.
	 * @param audioCodec  - Audio formate. Such as wav16, spx16, etc.
	 * @param cookieArg   - Request cookie.
	 */
	public static void logAsrRequest(boolean     hasError,
	                                 String      cookie,
	                                 String      requestType,
	                                 String      screenType,
	                                 String      audioCodec,
	                                 String      cookieArg)
	{
		synchronized(QALogger.class)
		{
			try
			{
				// 1 flag byte + cookie 25 + requestType 25 + screenType 5 + audioCodec 25 +
				// cookieArg 15 = 96, in the same order as the writes below.
				final int SIZE = 1 + 25 + 25 + 5 + 25 + 15;
				logRecordHeader((short) 102, SIZE);

				// The flag is inverted: hasError true writes 0 and false writes 1.
				logger.writeByte((byte) (hasError ? 0 : 1));
				logger.writeString(cookie, 25);
				logger.writeString(requestType, 25);
				logger.writeString(screenType, 5);
				logger.writeString(audioCodec, 25);
				logger.writeString(cookieArg, 15);
				onEndRecord();
			}
			catch(Exception e)
			{
				logToDebug("logAsrRequest > " + e.getMessage());
			}
		}
	}

	/**
	 * Utility function to convert ASR screen type from String into ID (byte) for
	 * logging purpose.
	 *
	 * @param screenType - Screen type in String.
	 *
	 * @return ID in byte for the screen type.
	 */
	public static byte convertAsrScreenTypeString(String screenType)
	{
		byte ret = ASR_SCREEN_UNDEFINED;

		// Each test calls equalsIgnoreCase on the literal, so a null screenType matches nothing
		// and ends in ASR_SCREEN_UNDEFINED; for example "MAP" gives ASR_SCREEN_MAP_ID (1).
		if("address".equalsIgnoreCase(screenType))
		{
			ret = ASR_SCREEN_ADDRESS_ID ;
		}
		else if ("airport".equalsIgnoreCase(screenType))
		{
			ret = ASR_SCREEN_AIRPORT_ID;
		}
		else if ("carousel".equalsIgnoreCase(screenType))
		{
			ret = ASR_SCREEN_CAROUSEL_ID;
		}
		else if ("map".equalsIgnoreCase(screenType))
		{
			ret = ASR_SCREEN_MAP_ID;
		}
		else if ("navigation".equalsIgnoreCase(screenType))
		{
			ret = ASR_SCREEN_NAVIGATION_ID;
		}
		else if ("poi".equalsIgnoreCase(screenType))
		{
			ret = ASR_SCREEN_POI_ID;
		}
		else
		{
			ret = ASR_SCREEN_UNDEFINED;
		}

		return ret;
	}

	/**
	 * Utility function to convert Audio format type from String into ID (byte) for
	 * logging purpose.
	 *
	 * @param audioFormatType - Audio format in String.
	 *
	 * @return ID in byte for the audio format type.
	 */
	public static byte convertAudioFormatTypeString(String audioFormatType)
	{
		byte ret = AUDIO_FORMAT_UNDEFINED;

		// Known codecs are checked before emptiness, case-insensitively: "SPX16" gives 4, an empty
		// input gives 0, and an unlisted value such as "mp3" gives AUDIO_FORMAT_OTHER (1).
		if("wav16".equalsIgnoreCase(audioFormatType))
		{
			ret = AUDIO_FORMAT_WAV16_ID ;
		}
		else if ("wav".equalsIgnoreCase(audioFormatType))
		{
			ret = AUDIO_FORMAT_WAV_ID;
		}
		else if ("spx16".equalsIgnoreCase(audioFormatType))
		{
			ret = AUDIO_FORMAT_SPX16_ID;
		}
		else if ("spx".equalsIgnoreCase(audioFormatType))
		{
			ret = AUDIO_FORMAT_SPX_ID;
		}
		else if ("amr".equalsIgnoreCase(audioFormatType))
		{
			ret = AUDIO_FORMAT_AMR_ID;
		}
		else if ("qcp".equalsIgnoreCase(audioFormatType))
		{
			ret = AUDIO_FORMAT_QCP_ID;
		}
		else if(StringUtil.stringEmpty(audioFormatType))
		{
			ret = AUDIO_FORMAT_UNDEFINED;
		}
		else
		{
			ret = AUDIO_FORMAT_OTHER;
		}

		return ret;
	}

	/**
	 * Utility function to convert language type from String into ID (byte) for
	 * logging purpose.
	 *
	 * @param language - Language in String.
	 *
	 * @return ID in byte for the language type.
	 */
	public static byte convertLanguageTypeString(String language)
	{
		byte ret = LANGUAGE_UNDEFINED;

		// Only "en-US" in any letter case maps to 2; "en-GB", for example, falls to LANGUAGE_OTHER
		// (1).
		if("en-US".equalsIgnoreCase(language))
		{
			ret = LANGUAGE_EN_US_ID ;
		}
		else if(StringUtil.stringEmpty(language))
		{
			ret = LANGUAGE_UNDEFINED;
		}
		else
		{
			ret = LANGUAGE_OTHER;
		}

		return ret;
	}

	/**
	 * Writes record type 104: a 25-wide cookie, two 4-byte ints for status and list index, and a
	 * 15-wide suggestion id, 48 bytes in all.
	 */
	public static void logAsrAmbiguousReply(String cookie,
	                                        int    status,
	                                        int    listIndex,
	                                        String suggestionId)
	{
		synchronized(QALogger.class)
		{
			try
			{
				final int SIZE = 25 + 4 + 4 + 15;
				logRecordHeader((short) 104, SIZE);

				logger.writeString(cookie, 25);
				logger.writeInt(status);
				logger.writeInt(listIndex);
				logger.writeString(suggestionId, 15);
				onEndRecord();
			}
			catch(Exception e)
			{
				logToDebug("logAsrAmbiguousReply > " + e.getMessage());
			}
		}
	}

	/**
	 * Writes record type 103, 65 bytes; the cookie field here is 50 wide, unlike the 25 or 36 used
	 * by the other ASR records.
	 */
	public static void logAsrRecognizedReply(String cookie,
	                                         String suggestionID)
	{
		synchronized(QALogger.class)
		{
			try
			{
				final int SIZE = 50 + 15;
				logRecordHeader((short) 103, SIZE);

				logger.writeString(cookie, 50);
				logger.writeString(suggestionID, 15);
				onEndRecord();
			}
			catch(Exception e)
			{
				logToDebug("logAsrRecognizedReply > " + e.getMessage());
			}
		}
	}

	/**
	 * Writes record type 100 holding only the 25-wide cookie.
	 */
	public static void logAsrRecordStart(String cookie)
	{
		synchronized(QALogger.class)
		{
			try
			{
				final int SIZE = 25;
				logRecordHeader((short) 100, SIZE);

				logger.writeString(cookie, 25);
				onEndRecord();
			}
			catch(Exception e)
			{
				logToDebug("logAsrRecordStart > " + e.getMessage());
			}
		}
	}

	/**
	 * Writes record type 101: the same 25-wide cookie plus a 4-byte status, 29 bytes.
	 */
	public static void logAsrRecordStop(String cookie,
	                                    int    status)
	{
		synchronized(QALogger.class)
		{
			try
			{
				final int SIZE = 25 + 4;
				logRecordHeader((short) 101, SIZE);

				logger.writeString(cookie, 25);
				logger.writeInt(status);
				onEndRecord();
			}
			catch(Exception e)
			{
				logToDebug("logAsrRecordStop > " + e.getMessage());
			}
		}
	}

	/**
	 * Writes record type 176, 90 bytes: a 36-wide cookie, a 4-byte status and a 50-wide result
	 * string.
	 */
	public static void logAsrResult(String cookie,
	                                int    status,
	                                String result)
	{
		synchronized(QALogger.class)
		{
			try
			{
				final int SIZE = 36 + 4 + 50;
				logRecordHeader((short) 176, SIZE);

				logger.writeString(cookie, 36);
				logger.writeInt(status);
				logger.writeString(result, 50);
				onEndRecord();
			}
			catch(Exception e)
			{
				logToDebug("logAsrResult > " + e.getMessage());
			}
		}
	}

	/**
	 * Writes record type 160: three ints, then fmTypes 8, productName 80, message 400 and
	 * clientSku 20, then one more int, 524 bytes in all.
	 */
	public static void logAuthReply(int     status,
	                                int     externalId,
	                                int     internalId,
	                                String  fmTypes,
	                                String  productName,
	                                String  message,
	                                String  clientSku,
	                                int     unlockProperties)
	{
		synchronized(QALogger.class)
		{
			try
			{
				// Not final here, unlike most of the other size values, but it has the same role
				// and must match the writes below.
				int SIZE = 4 + 4 + 4 + 8 + 80 + 400 + 20 + 4;
				logRecordHeader((short) 160, SIZE);

				logger.writeInt(status);
				logger.writeInt(externalId);
				logger.writeInt(internalId);
				logger.writeString(fmTypes, 8);
				logger.writeString(productName, 80);
				logger.writeString(message, 400);
				logger.writeString(clientSku, 20);
				logger.writeInt(unlockProperties);

				onEndRecord();
			}
			catch(Exception e)
			{
				logToDebug("logAuthReply2 > " + e.getMessage());
			}
		}
	}

	/**
	 * Writes record type 130: clientId int, 20-wide application name, version int and 6-wide
	 * product code, 34 bytes.
	 */
	public static void logAuthRequest(int    clientId,
	                                  String applicationName,
	                                  int    version,
	                                  String productCode)
	{
		synchronized(QALogger.class)
		{
			try
			{
				int RECORD_SIZE = 4 + 20 + 4 + 6;
				logRecordHeader((short) 130, RECORD_SIZE);

				logger.writeInt(clientId);
				logger.writeString(applicationName, 20);
				logger.writeInt(version);
				logger.writeString(productCode, 6);

				onEndRecord();
			}
			catch(Exception e)
			{
				logToDebug("logAuthRequest > " + e.getMessage());
			}
		}
	}

	public static void logLicenseReply(String  deviceId,
	                                   String  fmTypeString,
	                                   String  licenseElements,
	                                   int     createTime)
	{
		// Computed before taking the lock; it is a constant 47 (15 + 20 + 8 + 4), so doing it
		// outside the lock changes nothing.
		int size = 15 + 20 + 8 + 4;

		synchronized(QALogger.class)
		{
			try
			{
				logRecordHeader((short) 133, size);

				logger.writeString(deviceId, 15);
				logger.writeString(fmTypeString, 20);
				logger.writeString(licenseElements, 8);
				logger.writeInt(createTime);

				onEndRecord();
			}
			catch(Exception e)
			{
				logToDebug("logLicenseReply > " + e.getMessage());
			}
		}
	}

	/**
	 * Writes record type 132, nine string fields in the order of the parameters.
	 */
	public static void logLicenseRequest(String  deviceId,
	                                     String  applicationVersion,
	                                     String  productVersion,
	                                     String  platformVersion,
	                                     String  deviceModel,
	                                     String  operatingSystem,
	                                     String  carrierId,
	                                     String  regionId,
	                                     String  languageCode)
	{
		synchronized(QALogger.class)
		{
			try
			{
				// 15 + 10 + 20 + 10 + 6 + 8 + 8 + 8 + 6 = 91, one width per parameter in
				// declaration order.
				int RECORD_SIZE = 15 + 10 + 20 + 10 + 6 + 8 + 8 + 8 + 6;
				logRecordHeader((short) 132, RECORD_SIZE);

				logger.writeString(deviceId, 15);
				logger.writeString(applicationVersion, 10);
				logger.writeString(productVersion, 20);
				logger.writeString(platformVersion, 10);
				logger.writeString(deviceModel, 6);
				logger.writeString(operatingSystem, 8);
				logger.writeString(carrierId, 8);
				logger.writeString(regionId, 8);
				logger.writeString(languageCode, 6);

				onEndRecord();
			}
			catch(Exception e)
			{
				logToDebug("logLicenseRequest > " + e.getMessage());
			}
		}
	}

	/**
	 * Writes record type 182: a 36-wide cookie and a 4-byte status, 40 bytes.
	 */
	public static void logOneShotAsrEvent(String cookie,
	                                      int    status)
	{
		synchronized(QALogger.class)
		{
			try
			{
				final int SIZE = 36 + 4;
				logRecordHeader((short) 182, SIZE);

				logger.writeString(cookie, 36);
				logger.writeInt(status);
				onEndRecord();
			}
			catch(Exception e)
			{
				logToDebug("logOneShotAsrEvent > " + e.getMessage());
			}
		}
	}

	/**
	 * Writes record type 175: cookie and word each 36 wide, with an int after each, 80 bytes.
	 */
	public static void logSpeechStreamReply(String cookie,
	                                        int    status,
	                                        String wordArg,
	                                        int    listIndexArg)
	{
		synchronized(QALogger.class)
		{
			try
			{
				final int SIZE = 36 + 4 + 36 + 4;
				logRecordHeader((short) 175, SIZE);

				logger.writeString(cookie, 36);
				logger.writeInt(status);
				logger.writeString(wordArg, 36);
				logger.writeInt(listIndexArg);
				onEndRecord();
			}
			catch(Exception e)
			{
				logToDebug("logSpeechStreamReply > " + e.getMessage());
			}
		}
	}

	/**
	 * Writes record type 174; audioFormat, language and screenType are single bytes, the same type
	 * as the IDs returned by the convert helpers above, e.g. convertAudioFormatTypeString("spx16")
	 * gives 4.
	 */
	public static void logSpeechStreamRequest(String cookie,
	                                          byte   audioFormat,
	                                          byte   language,
	                                          int    sampleRate,
	                                          byte   screenType,
	                                          byte   mode,
	                                          int    timeLimit)
	{
		synchronized(QALogger.class)
		{
			try
			{
				// Cookie 36, audioFormat 1, language 1, sampleRate 4, screenType 1, mode 1,
				// timeLimit 4 = 48.
				final int SIZE = 36 + 1 + 1 + 4 + 1 + 1 + 4;
				logRecordHeader((short) 174, SIZE);
				logger.writeString(cookie, 36);
				logger.writeByte(audioFormat);
				logger.writeByte(language);
				logger.writeInt(sampleRate);
				logger.writeByte(screenType);
				logger.writeByte(mode);
				logger.writeInt(timeLimit);
				onEndRecord();
			}
			catch(Exception e)
			{
				logToDebug("logSpeechStreamRequest > " + e.getMessage());
			}
		}
	}

	
}
