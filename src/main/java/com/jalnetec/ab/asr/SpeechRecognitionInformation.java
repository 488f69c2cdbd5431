package com.jalnetec.ab.asr;

import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;

/** 
 * This represents the information which a speech recognition returns after
 * audio and other parameters has been sent to the ASR server(s).
 * 
 * This interface can be used to represent the result of a speech recognition.
 * This would represent the the location match or a poi matched.
 * fieldDataType would be used to show the fieldData values which would
 * be Building Number, Street Name for Location.
 * 
 * If location value is not empty, and poi is empty, the recognition result
 * is location. If poi value is not empty, and location is empty, the result
 * is poi. If both values are empty, then the recognition result is unknown.
 *
 */

public interface SpeechRecognitionInformation {

	/**
	 * Returns the address matched value for current recognition result.
	 * @return Location object matched for the request; null if 
	 *         no locations matched.
	 */	
	Location getLocation();
	/**
	 * Returns the POI matched value for current recognition result.
	 * @return POI object matched for the request; null if no POI 
	 *         matched.
	 */
	
	POI getPOI();

	/**
	 * Get the country type for this recognition result. 
	 * 
	 * @return Country for this this recognition result
	 */
	String getCountry();
	
	/**
	 * Get the language type for this recognition result. 
	 * 
	 * @return Language for this this recognition result
	 */
	String getLanguage();
	
	/**
	 * Returns the session id for current recognition 
	 * 
	 * @return the session id for current recognition
	 */
	String getId();

	/**
	 * Gets speech recognition field data count.
	 * 
	 * @return number of field data
	 */
	int getFieldDataCount();

	/**
	 * Gets SpeechRecognitionData for given index
	 * 
	 * @param index
	 *            of field data, starts from 0 to getFieldDataCount() - 1.
	 * @return SpeechRecognitionData for specified index
	 * @throws IndexOutOfBoundsException
	 *             if the supplied index is invalid
	 */
	SpeechRecognitionData getFieldData(int index)
			throws IndexOutOfBoundsException;

}
