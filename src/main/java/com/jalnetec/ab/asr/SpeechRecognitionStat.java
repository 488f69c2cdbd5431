package com.jalnetec.ab.asr;

import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;

/**
 * Collects timings and the user's final selection for sendStatistics. A setSelected method must
 * come before any field text update since recognitionInfo starts null.
 */
public class SpeechRecognitionStat {

	private StringBuffer timingLog;
	private Location selectedLocation;
	private POI selectedPOI;
	private String asrEngineName;
	private SpeechRecognitionInformation recognitionInfo;

	public SpeechRecognitionStat() {
		this.timingLog = new StringBuffer();
		this.asrEngineName = "unknown";
	}
	
	private void addLocationFields(Location loc) {
		if ( loc == null ) {
			return;
		}
		this.setFieldText(
				SpeechRecognitionData.FIELD_POSTALCODE,
				loc.getPostalCode());
		
		this.setFieldText(
				SpeechRecognitionData.FIELD_STATE,
				loc.getState());
		this.setFieldText(
				SpeechRecognitionData.FIELD_CITY,
				loc.getCity());
		this.setFieldText(
						SpeechRecognitionData.FIELD_STREET,
					loc.getStreet());
		this.setFieldText(
					SpeechRecognitionData.FIELD_CROSS_STREET,
					loc.getCrossStreet());
	}
	
	/**
	 * Only the first field with the matching name changes; fields not in the result are skipped.
	 * The audio is cleared so the sent field carries the selected text only.
	 */
	private void setFieldText(String field, String text) {
		int size = recognitionInfo.getFieldDataCount();
		for ( int i = 0; i < size; i++ ) {
			if ( recognitionInfo.getFieldData(i).getFieldName().equals(field) ) {
				recognitionInfo.getFieldData(i).clearVoiceData();
				recognitionInfo.getFieldData(i).setText(text);
				break;
			}
		}
	}

	/**
	 * Each entry is key:type:timing joined by commas, e.g. "ARQ::120,EOS:auto:900" after two
	 * calls; an empty type leaves two colons.
	 */
	private void appendTiming(String key, String type, long timing) {
		if (timingLog.length() > 0) {
			timingLog.append(",");
		}
		timingLog.append(key);
		timingLog.append(":").append(type);
		timingLog.append(":").append(String.valueOf(timing));
	}

	/**
	 * Saves the timing to construct the ASRQuery Time.
	 * 
	 * @param timing
	 */
	public void addAsrQueryTime(long timing) {
		appendTiming("ARQ", "", timing);
	}

	/**
	 * Saves the timing to construct the ASRReply Time.
	 * 
	 * @param timing
	 */
	public void addAsrReplyTime(long timing) {
		appendTiming("ARR", "", timing);
	}

	/**
	 * Saves the timing to construct the BeginningOfRecordingTime.
	 * 
	 * @param type
	 * @param timing
	 */
	public void addBeginingOfRecordingTime(String type, long timing) {
		appendTiming("BOS", type, timing);
	}

	/**
	 * Saves the timing to construct the DataStoreQuery Time.
	 * 
	 * @param type
	 * @param timing
	 */
	public void addDataStoreQueryTime(String type, long timing) {
		appendTiming("DSQ", type, timing);
	}

	/**
	 * Saves the timing to construct the DataStoreReply Time.
	 * 
	 * @param type
	 * @param timing
	 */
	public void addDataStoreReplyTime(String type, long timing) {
		appendTiming("DSR", type, timing);
	}

	/**
	 * Saves the timing to construct the EndOfRecordingTime.
	 * 
	 * @param type
	 * @param timing
	 */
	public void addEndOfRecordingTime(String type, long timing) {
		appendTiming("EOS", type, timing);
	}

	/**
	 * Saves the timing to construct the EndingTime.
	 * 
	 * @param timing
	 */
	public void addEndTime(long timing) {
		appendTiming("EOI", "", timing);
	}

	/**
	 * Get the engine name.
	 * 
	 * @return the engine name
	 */
	public String getAsrEngineName() {
		return asrEngineName;
	}

	/**
	 * Get the RecognitionInfo.
	 * 
	 * @return the recognitionInfo
	 */
	public SpeechRecognitionInformation getRecognitionInfo() {
		return recognitionInfo;
	}

	/**
	 * Get the SelectedLocation.
	 * 
	 * @return the selectedLocation
	 */
	public Location getSelectedLocation() {
		return selectedLocation;
	}

	/**
	 * Get the SelectedPOI.
	 * 
	 * @return the selectedPOI
	 */
	public POI getSelectedPOI() {
		return selectedPOI;
	}

	/*
	 * Creates a timing stat String used by server.
	 * 
	 * @return timingStatistics
	 */
	public String getTimingStatistics() {
		return timingLog.toString();
	}

	/**
	 * Set he engine name.
	 * 
	 * @param asrEngineName
	 *                     the engine name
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
	 * Set the selected location.
	 * 
	 * @param recognitionInfo
	 *                           speech information
	 * @param selectedLoc
	 *                           the selected location
	 */
	public void setSelectedLocation(
			SpeechRecognitionAmbiguousInformation recognitionInfo,
			Location selectedLoc) {
		this.recognitionInfo = recognitionInfo;
		this.selectedLocation = selectedLoc;
		// A null location only stores null and leaves field data untouched.
		this.addLocationFields(selectedLoc);
	}

	/**
	 * Set the selected location.
	 * 
	 * @param recognitionInfo
	 *                           speech information, cannot be null
	 * @param selectedLoc
	 *                           the selected location
	 */
	public void setSelectedLocation(
			SpeechRecognitionInformation recognitionInfo,
			Location selectedLoc) {
		this.recognitionInfo = recognitionInfo;
		this.selectedLocation = selectedLoc;
		this.addLocationFields(selectedLoc);
	}

	/**
	 * Set the selected poi.
	 * 
	 * @param recognitionInfo
	 *                           speech information, cannot be null
	 * @param selectedPOI
	 *                           the selected poi
	 */
	public void setSelectedPOI(
			SpeechRecognitionAmbiguousInformation recognitionInfo,
			POI selectedPOI) {
		this.recognitionInfo = recognitionInfo;
		this.selectedPOI = selectedPOI;
		// The POI name is written to both airport and POI fields; whichever the result lacks is
		// skipped.
		if ((selectedPOI != null) && selectedPOI.getPlace() != null) {
			this.setFieldText(
					SpeechRecognitionData.FIELD_AIRPORT,
					selectedPOI.getPlace().getName());
			this.setFieldText(
					SpeechRecognitionData.FIELD_POI,
					selectedPOI.getPlace().getName());
		}
	}

	/**
	 * Set the selected poi.
	 * 
	 * @param recognitionInfo
	 *                           speech information, cannot be null
	 * @param selectedPOI
	 *                           the selected poi
	 */
	public void setSelectedPOI(
			SpeechRecognitionInformation recognitionInfo,
			POI selectedPOI) {
		this.recognitionInfo = recognitionInfo;
		this.selectedPOI = selectedPOI;
		if ((selectedPOI != null) && selectedPOI.getPlace() != null) {
			this.setFieldText(
					SpeechRecognitionData.FIELD_AIRPORT,
					selectedPOI.getPlace().getName());
			this.setFieldText(
					SpeechRecognitionData.FIELD_POI,
					selectedPOI.getPlace().getName());
		}
	}
}
