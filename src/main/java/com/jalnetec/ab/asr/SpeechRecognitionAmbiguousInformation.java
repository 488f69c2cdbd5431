package com.jalnetec.ab.asr;

import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.LocationMatch;
import com.jalnetec.nb.data.POI;

/** 
 * This represents the result of a speech recognition after being sent to 
 * the ASR server(s). SpeechRecognitionAmbiguousInformation represents 
 * information on how well a speech recognition result matched client's 
 * request. 
 *  
 * The ambiguous results or no results status codes are specified in this 
 * interface, the interpretation should be performed in client side. 
 *
 */
public interface SpeechRecognitionAmbiguousInformation extends
		SpeechRecognitionInformation {
	/**
	 * Indicates user spoke too soft for address.
	 */
	int STATUS_CODE_TOO_SOFT_SPEECH = 1;
	/**
	 * Indicates user spoke too loud for address.
	 */
	int STATUS_CODE_TOO_LOUD_SPEECH = 2;
	/**
	 * Indicates user spoke too fast for address.
	 */
	int STATUS_CODE_TOO_FAST_SPEECH = 3;
	/**
	 * Indicates user spoke too slow for address.
	 */
	int STATUS_CODE_TOO_SLOW_SPEECH = 4;
	/**
	 * Indicates user spoke too soon for address.
	 */
	int STATUS_CODE_TOO_SOON_SPEECH = 5;
	/**
	 * Indicates user spoke too much for address.
	 */
	int STATUS_CODE_TOO_MUCH_SPEECH = 6;

	/**
	 * Indicates there are too many address matches to uniquely determine an 
	 * ambigous field on the location level.
	 */
	int STATUS_CODE_AMBIGUOUS_RESULTS = 0;

	/**
	 * Indicates no results matched for the request, at this time destination 
	 * could not be determined automatically.
	 */
	int STATUS_CODE_NO_RESULTS = 10;

	/**
	 * Indicates no results; user spoke too soft for address.
	 */
	int STATUS_CODE_NO_RESULTS_TOO_SOFT_SPEECH = 11;

	/**
	 * Indicates no results; user spoke too loud for address.
	 */
	int STATUS_CODE_NO_RESULTS_TOO_LOUD_SPEECH = 12;

	/**
	 * Indicates no results; user spoke too fast for address.
	 */
	int STATUS_CODE_NO_RESULTS_TOO_FAST_SPEECH = 13;

	/**
	 * Indicates no results; user spoke too slow for address.
	 */
	int STATUS_CODE_NO_RESULTS_TOO_SLOW_SPEECH = 14;

	/**
	 * Indicates no results; user spoke too soon for address.
	 */
	int STATUS_CODE_NO_RESULTS_TOO_SOON_SPEECH = 15;

	/**
	 * Indicates no results; user spoke too much for address.
	 */
	int STATUS_CODE_NO_RESULTS_TOO_MUCH_SPEECH = 16;
	
	/** 
	 * Speech recognition status code, indicates engine connection error;  
	 */
	int STATUS_CODE_ENGINE_CONNECTION = 101;
	
	/** 
	 * Speech recognition status code, indicates engine communication timeout error; 
	 */
	int STATUS_CODE_ENGINE_TIMEOUT = 102;
	
	/** 
	 * Speech recognition status code, indicates a data storing error; 
	 */
	int STATUS_CODE_DATA_STORE = 201;
	
	/** 
	 * Speech recognition status code, indicates a data re-sending error; 
	 */
	int STATUS_CODE_DATA_RESEND = 202;
	
	/** 
	 * Speech recognition status code, indicates a data error; 
	 */
	int STATUS_CODE_DATA = 251;
	
	/** 
	 * Speech recognition status code, indicates data is missing; 
	 */
	int STATUS_CODE_MISSING_DATA = 301;

	/**
	 * Returns SpeechRecognitionData for ambiguous field.
	 * 
	 * @return SpeechRecognitionData for ambiguous field
	 */
	SpeechRecognitionData getAmbigousField();

	/**
	 * Returns Location for the ambiguous field.
	 * 
	 * @param index
	 *            index for specified field, 0 for first element
	 * @return Location
	 */
	Location getLocation(int index);

	/**
	 * Returns LocationMatch for the specified element index.
	 * 
	 * @param index
	 *            index for specified LocationMatch, 0 for first element
	 * @return LocationMatch matched for recognized result
	 * @throws IndexOutOfBoundsException
	 *             if the supplied index is invalid
	 */
	LocationMatch getLocationMatch(int index) throws IndexOutOfBoundsException;

	/**
	 * Returns the number of LocationMatch in the current speech recognition
	 * result.
	 * 
	 * @return number of LocationMatch fields available
	 */
	int getLocationMatchCount();

	/**
	 * Returns POI for the specified element index.
	 * 
	 * @param index
	 *            index for specified POI, 0 for first element
	 * @return POI
	 * @throws IndexOutOfBoundsException
	 *             if the supplied index is invalid
	 */
	POI getPOI(int index) throws IndexOutOfBoundsException;

	/**
	 * Returns number of POI fields in the result.
	 * 
	 * @return number of POI fields available
	 */
	int getPOICount();

	/**
	 * Returns status code for overall speech recognition result.
	 * 
	 * @return status code
	 */
	int getStatusCode();

	/**
	 * Returns whether there are ambiguous results in this SpeechRecognitionAmbiguousInformation. 
	 * Ambiguous here is defined as overall results of the speech recognition.
	 * @return whether there are ambiguous locations in result
	 */
	boolean containsAmbiguousResults();

	/**
	 * Returns the ambiguous field data in SpeechRecognitionAmbiguousInformation 
	 * that has the specified field type, such as 
	 * {@link SpeechRecognitionData#FIELD_STREET}, 
	 * {@link SpeechRecognitionData#FIELD_CROSS_STREET} or 
	 * {@link SpeechRecognitionData#FIELD_AIRPORT}.
	 * @param fieldType the field type
	 * @return array of speech recognition data that matches the specified type
	 */
	String[] getAmbiguousFieldData(String fieldType);
	
	/**
	 * Returns the street name which causes 
	 * {@link #getLocation(int)} ambiguous. 
	 * In the net, ambiguousLoc.getPlace().getName() == 
	 * getAmbiguousStreetName(ambiguousLoc) should be true.
	 * @param ambiguousLoc the ambiguous location, cannot be null
	 * @return the name of the ambiguous street
	 */
	String getAmbiguousStreetName(Location ambiguousLoc);
	
	/**
	 * Returns all the field types that has ambiguous results, such as 
	 * {@link SpeechRecognitionData#FIELD_STREET}, 
	 * {@link SpeechRecognitionData#FIELD_CROSS_STREET} and 
	 * {@link SpeechRecognitionData#FIELD_AIRPORT}.
	 * @return all types that has ambiguous field data
	 */
	String[] getAmbiguousFields();

}
