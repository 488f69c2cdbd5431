package com.jalnetec.ab.asr;

import com.jalnetec.nb.data.Location;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.util.DateTimeUtil;

import java.util.Vector;

/**
 * Request for SpeechRecognitionHandler. Field data is kept one entry per field name: adding a
 * field that exists replaces it in place, keeping list order.
 */
public class SpeechRecognitionParameters {

	/**
	 * Represents a location that was previously selected by the user for ASR
	 * usage.
	 */
	public static class RecLocation {

		/**
		 * Defines how frequently this recent location was selected.
		 */
		public int freqCount;

		/**
		 * Defines when was the last time this recent location was selected for
		 * ASR usage.
		 */
		public long timeLastUsed;

		/**
		 * Location that corresponds to this recent location.
		 */
		public Location location;

		public RecLocation(Location location, long timeLastUsed, int freqCount) {
			this.location = location;
			// The caller's Java epoch milliseconds are converted to GPS server time here, so
			// timeLastUsed is not in the unit passed in.
			this.timeLastUsed = DateTimeUtil.getGpsServerTimeFromJavaTime(timeLastUsed);
			this.freqCount = freqCount;
		}
	}

	private String asrEngineName = "unknown";
	private String country;
	private String id = "";// session id
	private String language;
	private GPSPosition gpsPosition;
	private boolean wantAccuracy = false;
	private boolean wantExtendedCodes = false;
	/**
	 * Holds SpeechRecognitionData only; indexOfField casts every element.
	 */
	private Vector fieldDataList = new Vector(1);

	private Vector recentLocationList = new Vector(1);

	public SpeechRecognitionParameters(String language) {
		this.language = language;
	}

	/**
	 * Build parameters for the second call after ambiguous detection in 
	 * the server side.
	 * @param language the language option to use
	 * @param ambigInfo result returned by the server
	 * @param updatedData a {@link SpeechRecognitionData} with the same type as 
	 * 					  {@link SpeechRecognitionAmbiguousInformation#getAmbigousField()}
	 * 					  {@link SpeechRecognitionAmbiguousInformation#getAmbiguousFields()}
	 */
	public SpeechRecognitionParameters(String language,
			SpeechRecognitionAmbiguousInformation ambigInfo,
			SpeechRecognitionData updatedData) {
		// ambigInfo is not checked for null and throws NullPointerException at getId.
		if (updatedData == null) {
			throw new IllegalArgumentException("Updated data cannot be null");
		}
		this.language = language;
		this.id = ambigInfo.getId();
		// Previous fields are copied first so the updated entry replaces the one with the same
		// name instead of being duplicated.
		addAllFieldData(ambigInfo);
		this.addFieldData(updatedData);
	}

	/**
	 * Build parameters for the second call after ambiguous detection in 
	 * the server side.
	 * @param language the language option to use
	 * @param ambigInfo result returned by the server
	 * @param location  a  selected {@link Location} from the 
	 * 					{@link SpeechRecognitionAmbiguousInformation#getAmbigousField()}
	 * 					result, cannot be null 
	 */
	public SpeechRecognitionParameters(String language,
			SpeechRecognitionAmbiguousInformation ambigInfo, Location location) {
		if (location == null) {
			throw new IllegalArgumentException(
					"Selected location cannot be null");
		}
		this.language = language;
		this.id = ambigInfo.getId();
		addAllFieldData(ambigInfo);
		// The chosen location's fields are written after the copied data and overwrite those same
		// field names.
		this.setAmbiguousLocationFields(ambigInfo, location);
	}

	/**
	 * Creates new instance of this class with the specified language and 
	 * initial field data. Further SpeechRecognitionData providing voice data 
	 * (field name, text) may be added to new instance of this class.
	 * 
	 * @param language
	 *            language to use for speech recognition
	 * @param data
	 *            the first field data
	 */
	public SpeechRecognitionParameters(String language,
			SpeechRecognitionData data) {
		this.language = language;
		this.fieldDataList.addElement(data);
	}

	private int indexOfField(SpeechRecognitionData data) {
		return this.indexOfField(data.getFieldName());
	}

	/**
	 * Linear scan by field name, returning -1 if absent. A stored entry with a null field name
	 * throws NullPointerException.
	 */
	private int indexOfField(String field) {
		int s = fieldDataList.size();
		for (int i = 0; i < s; i++) {
			if (((SpeechRecognitionData) fieldDataList.elementAt(i))
					.getFieldName().equals(field)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Fills the ambiguous field and every coarser one, postal code up to cross street; for example
	 * a street ambiguity writes postal code, state, city and street. An unknown field, airport or
	 * POI, adds nothing.
	 */
	private void setAmbiguousLocationFields(SpeechRecognitionAmbiguousInformation ambigInfo,
									 Location loc) {
		String field = ambigInfo.getAmbigousField().getFieldName();
		if (field.equals(SpeechRecognitionData.FIELD_POSTALCODE)) {
			this.addTextField(
					SpeechRecognitionData.FIELD_POSTALCODE,
					loc.getPostalCode());
		}
		else if (field.equals(SpeechRecognitionData.FIELD_STATE)) {
			this.addTextField(
					SpeechRecognitionData.FIELD_POSTALCODE,
					loc.getPostalCode());
			this.addTextField(
					SpeechRecognitionData.FIELD_STATE,
					loc.getState());
		}
		else if (field.equals(SpeechRecognitionData.FIELD_CITY)) {
			this.addTextField(
					SpeechRecognitionData.FIELD_POSTALCODE,
					loc.getPostalCode());
			this.addTextField(
					SpeechRecognitionData.FIELD_STATE,
					loc.getState());
			this.addTextField(
					SpeechRecognitionData.FIELD_CITY,
					loc.getCity());
		}
		else if (field.equals(SpeechRecognitionData.FIELD_STREET)) {
			this.addTextField(
					SpeechRecognitionData.FIELD_POSTALCODE,
					loc.getPostalCode());
			this.addTextField(
					SpeechRecognitionData.FIELD_STATE,
					loc.getState());
			this.addTextField(
					SpeechRecognitionData.FIELD_CITY,
					loc.getCity());
			this.addTextField(
					SpeechRecognitionData.FIELD_STREET,
					loc.getStreet());
		}
		else if (field.equals(SpeechRecognitionData.FIELD_CROSS_STREET)) {
			this.addTextField(
					SpeechRecognitionData.FIELD_POSTALCODE,
					loc.getPostalCode());
			this.addTextField(
					SpeechRecognitionData.FIELD_STATE,
					loc.getState());
			this.addTextField(
					SpeechRecognitionData.FIELD_CITY,
					loc.getCity());
			this.addTextField(
					SpeechRecognitionData.FIELD_STREET,
					loc.getStreet());
			this.addTextField(
					SpeechRecognitionData.FIELD_CROSS_STREET,
					loc.getCrossStreet());
		}
	}

	/**
	 * Fields keep the server's order; duplicate names collapse to the last one.
	 */
	private void addAllFieldData(SpeechRecognitionInformation ambigInfo) {
		int size = ambigInfo.getFieldDataCount();
		for (int i = 0; i < size; i++) {
			addFieldData(ambigInfo.getFieldData(i));
		}
	}

	private void addTextField(String field, String text) {
		SpeechRecognitionData sr = new SpeechRecognitionData(field);
		sr.setText(text);
		this.addFieldData(sr);
	}
	
	/**
	 * Appends the added field data to the end of this list if the field does
	 * not exist. Otherwise, update is performed.
	 * 
	 * @param fieldData
	 *            current field data, cannot be null.
	 * 
	 */
	public void addFieldData(SpeechRecognitionData fieldData) {
		// Throws NullPointerException for null fieldData or a null field name.
		int index = indexOfField(fieldData);
		if (index == -1) {
			fieldDataList.addElement(fieldData);
		} else {
			fieldDataList.setElementAt(fieldData, index);
		}

	}

	/**
	 * Adds the last location the user had used. A recent location is a location 
	 * the server uses as a hint while trying to discern the location to which 
	 * the user wants to go.
	 * 
	 * @param location
	 *            the recent location
	 * @param timeLastUsed
	 *            specifies the time measured from the beginning of the Unix 
	 *            epoch when the location was last used
	 * @param freqCount
	 *            specifies the number of times the location was used by the user
	 */
	public void addRecentLocation(Location location, long timeLastUsed,
			int freqCount) {
		// The same location added twice gives two entries; there is no de-duplication.
		RecLocation recent = new RecLocation(location, timeLastUsed, freqCount);

		recentLocationList.addElement(recent);
	}

	/**
	 * Returns current ASR engine name.
	 * @return ASR engine name
	 */
	public String getAsrEngineName() {
		return asrEngineName;
	}

	/**
	 * Returns coutry option that is set by calling 
	 * {@link #setCountry(String)}
	 * 
	 * @return the country name 
	 */
	public String getCountry() {
		return this.country;
	}

	/**
	 * Returns SpeechRecognitionData for the specified index
	 * 
	 * @param index
	 *            of SpeechRecognitionData
	 * @return Field data for the specified index
	 * @throws IndexOutOfBoundsException 
	 *             if the supplied index is out of bounds 
	 * 
	 */
	public SpeechRecognitionData getFieldData(int index) {
		return (SpeechRecognitionData) fieldDataList.elementAt(index);
	}

	/**
	 * Returns number of SpeechRecognitionData fields in the result.
	 * 
	 * @return number of SpeechRecognitionData fields available
	 * 
	 */
	public int getFieldDataCount() {

		return fieldDataList.size();
	}

	/**
	 * Returns the location previously specified by the caller.
	 * @return gpsPosition
	 */
	public GPSPosition getGpsPosition() {
		return this.gpsPosition;
	}

	/**
	 * Returns the session id taken from the ambiguous information.
	 * @return id
	 * 
	 */
	public String getID() {
		return this.id;
	}

	/**
	 * Returns the language for which the speech recognition 
	 * engine is supposed to work.
	 * @return String containing the language identifier
	 * 
	 */
	public String getLanguage() {
		return this.language;
	}

	/**
	 * Returns RecentLocation for the specified index
	 * 
	 * @param index
	 *            of the recent location
	 * @return recentlocation for the specified index
	 * @throws IndexOutOfBoundsException 
	 *             if the supplied index is out of bounds 
	 * 
	 */
	public RecLocation getRecentLocation(int index) {
		return (RecLocation) recentLocationList.elementAt(index);
	}

	/**
	 * Returns number of RecentLocation in the result.
	 * 
	 * @return number of recent location available
	 * 
	 */
	public int getRecentLocationCount() {
		return recentLocationList.size();
	}

	/**
	 * Queries for the value set by {@link #setWantAccuracy(boolean)}.
	 * @return the state of the flag
	 */
	public boolean isWantAccuracy() {
		return wantAccuracy;
	}

	/** 
	 * Queries for the value set by {@link #setWantExtendedCodes(boolean)}.
	 * @return whether client has enabled the extended status codes
	 */
	public boolean isWantExtendedCodes() {
		return wantExtendedCodes;
	}

	/**
	 * Set the ASR engine name; null sets "unknown".
	 * @param asrEngineName the name if the engine
	 * 
	 */
	public void setAsrEngineName(String asrEngineName) {
		if (asrEngineName == null) {
			this.asrEngineName = "unknown";
		}
		else {
			this.asrEngineName = asrEngineName;
		}
	}

	/**
	 * Sets country for which to use with the ASR engine.
	 * @param country
	 * 
	 */
	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Sets current devices location position from the GPS module, this is used
	 * to determine the computed location and serves as a hint for speech engine.
	 * @param gpsPosition
	 * 
	 */
	public void setGpsPosition(GPSPosition gpsPosition) {
		this.gpsPosition = gpsPosition;
	}
	
	/**
	 * Set if client wants to use the accuracy data returned by the server. 
	 * False by default.
	 * @param state
	 * 
	 */
	public void setWantAccuracy(boolean state) {
		wantAccuracy = state;
	}

	/**
	 * Set if client wants to use the extended status codes returned by the 
	 * server. False by default.
	 * @param state
	 * 
	 */
	public void setWantExtendedCodes(boolean state) {
		wantExtendedCodes = state;
	}
}
