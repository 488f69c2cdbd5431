package com.jalnetec.ab.asr;

/**
 * This is a general representation of an input field. SpeechRecognitionData 
 * represents an input field recognizable by the SpeechRecognitionEngine and 
 * handled by the engine in predefined formats. One particular instance of 
 * SpeechRecoginationData is composed of a field name and field data(text or 
 * speech). For usage of constants defined here, see {@link SpeechRecognitionParameters}.
 *
 */
public class SpeechRecognitionData {

	/**
	 * Represents full address field or field data.
	 */
	public static final String FIELD_FULL_ADDRESS = "address-full";

	/**
	 * Represents city field or field data.
	 */
	public static final String FIELD_CITY = "address-city";

	/**
	 * Represents state field or field data.
	 */
	public static final String FIELD_STATE = "address-state";

	/**
	 * Represents street field or field data.
	 */
	public static final String FIELD_STREET = "address-street";

	/**
	 * Represents postalcode field or field data.
	 */
	public static final String FIELD_POSTALCODE = "address-postalcode";

	/**
	 * Represents cross street field or field data.
	 */
	public static final String FIELD_CROSS_STREET = "address-cross-street";

	/**
	 * Represents Point Of Interest field or field data.
	 */
	public static final String FIELD_POI = "local-search-poi";

	/**
	 * Represents airport field or field data.
	 */
	public static final String FIELD_AIRPORT = "airport";

	/**
	 * field data with data type 'text' would be treated as input texts, no 
	 * further processing on it, such as Geo coding.
	 */
	public static final String TYPE_TEXT = "text";

	/**
	 * field data with data type 'speech' would be treated as speech recognition 
	 * data, speech to text, then sent to server
	 */
	public static final String TYPE_SPEECH = "speech";

	/**
	 * field data with data type 'usertext' means field text was user typed, and 
	 * have not been processed by speech recognition
	 */
	public static final String TYPE_USERTEXT_ID = "usertext";

	/**
	 * field data with data type 'recotext' means field text was 
	 * returned from the server
	 */
	public static final String TYPE_RECOTEXT_ID = "recotext";

	/**
	 * field data with data type 'geotext' means field text was 
	 * select from predefined recent locations
	 */
	public static final String TYPE_GEOTEXT_ID = "geotext";

	/**
	 * field data with data type 'amr' means voice encoding is AMR
	 */
	public static final String VOICE_ENCODING_AMR = "amr";

	/**
	 * field data with data type 'qcp' means voice encoding is QCP
	 * content in this format.
	 */
	public static final String VOICE_ENCODING_QCP = "qcp";

	/**
	 * field data with data type 'wav' means voice encoding is WAV
	 * content in this format.
	 */
	public static final String VOICE_ENCODING_WAV = "wav";

	/**
	 * field data with the data store id representing the stored voice content 
	 * on the server would have this data type.
	 */
	public static final String TYPE_DATASTORE_ID = "speech";

	/**
	 * Shared zero-length array used as the "no voice data" value, so getVoiceData never returns
	 * null unless a constructor is given null.
	 */
	protected static byte[] emptyData = new byte[] {};

	protected String fieldName;

	protected String dataType;

	protected String voiceEncoding;

	protected String voiceID;

	protected byte[] voiceData;

	protected String text;

	/**
	 * Field name is spelled this way throughout, including the public accessors.
	 */
	protected int cusrorPosition;

	/**
	 * Starts every instance with empty text, id and encoding and no voice data; fieldName and
	 * dataType stay null until a public constructor sets them.
	 */
	protected SpeechRecognitionData() {
		this.text = "";
		this.cusrorPosition = 0;
		this.voiceID = "";
		this.voiceEncoding = "";
		this.voiceData = emptyData;

	}

	/**
	 * Creates new SpeechRecognitionData instance with the field name and 
	 * default data type(TYPE_TEXT).
	 * 
	 * @param fieldName
	 *            one of FIELD_, such as FIELD_CITY, FIELD_AIRPORT
	 */
	public SpeechRecognitionData(String fieldName) {
		this();
		this.fieldName = fieldName;
		this.dataType = TYPE_TEXT;
	}

	/**
	 * Creates new SpeechRecognitionData with the specified field name, voice id 
	 * and voice encoding, data type is TYPE_SPEECH.
	 * 
	 * @param fieldName
	 *            see available constant for a specific SpeechRecognitionData 
	 *            instance - FIELD_AIRPORT etc.
	 * @param voiceId
	 *            the id of voice data that has been previously stored
	 */
	public SpeechRecognitionData(String fieldName, String voiceId,
			String voiceEncoding) {
		// Voice stored earlier on the server is referred to by id; voiceData stays empty.
		this();
		this.fieldName = fieldName;
		this.dataType = TYPE_SPEECH;
		this.voiceID = voiceId;
		this.voiceEncoding = voiceEncoding;
	}

	/**
	 * Creates new SpeechRecognitionData with the specified field name and voice
	 * data, data type is TYPE_SPEECH.
	 * 
	 * @param fieldName
	 *            see available constant for a specific SpeechRecognitionData 
	 *            instance - FIELD_AIRPORT etc.
	 * @param voice
	 *            voice data, expected to be in the same encoding with the 
	 *            engine's required type
	 */

	public SpeechRecognitionData(String fieldName, byte[] voice,
			String voiceEncoding) {
		// The byte array is stored as given, so later changes by the caller show through.
		this();
		this.fieldName = fieldName;
		this.dataType = TYPE_SPEECH;
		this.voiceData = voice;
		this.voiceEncoding = voiceEncoding;
	}

	/**
	 * Package-private so statistics can drop audio once the text has been replaced with the
	 * selected value.
	 */
	void clearVoiceData() {
		this.voiceData = emptyData;
	}

	/**
	 * Returns the current cursor position, default value is 0, which is the 
	 * beginning of the input.
	 * 
	 * @return current cursor position
	 * 
	 */
	public int getCusrorPosition() {
		return this.cusrorPosition;
	}

	/**
	 * Returns the data type of this SpeechRecognitionData, could be text or 
	 * speech, see details in the predefined constants.
	 * 
	 * @return data type of SpeechRecognitionData
	 * 
	 */
	public String getDataType() {
		return dataType;
	}

	/**
	 * Returns the field name of this SpeechRecognitionData, see FIELD_* for the 
	 * predefined types.
	 * 
	 * @return field name of this instance
	 * 
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * Returns the text present in this SpeechRecognitionData.
	 * 
	 * @return text in this SpeechRecognitionData
	 * 
	 */
	public String getText() {
		return this.text;
	}

	/**
	 * Returns the voice data in this SpeechRecognitionData.
	 * 
	 * @return voice data
	 * 
	 */
	public byte[] getVoiceData() {
		return voiceData;
	}

	/**
	 * Returns the voice encoding for the voiceData, set during construction.
	 * @return voice encoding of the voiceData
	 */
	public String getVoiceEncoding() {
		return voiceEncoding;
	}

	/**
	 * Returns the voice id in this SpeechRecognitionData.
	 * 
	 * @return voice id
	 * 
	 */
	public String getVoiceID() {
		return voiceID;
	}

	/**
	 * Sets the cursor position and default value is 0.
	 * 
	 * @param position
	 *            cursor position, 0 for start of the text, and 
	 *            text.lenght()-1 for end of the text
	 */
	public void setCusrorPosition(int position) {
		this.cusrorPosition = position;
	}

	/**
	 * Sets the data type of this SpeechRecognitionData.
	 * 
	 * @param dataType
	 *            see TYPE_* in this class
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/**
	 * Changes text in this SpeechRecognitionData instance with the specified 
	 * text, leaves voice data unchanged, voice data may not match text.
	 * 
	 * @param text
	 *              the text to set
	 * 
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Changes voice ID in this SpeechRecognitionData instance with the specified
	 *  voice ID, leaves text unchanged, text may be empty. The data type becomes 
	 *  TYPE_SPEECH and the voice data is cleared.
	 * 
	 * @param ID 
	 *             the id of previously stored voice data
	 * 
	 */
	public void setVoiceID(String ID) {
		// Switching to a stored id makes any inline voice data obsolete, so it is discarded and
		// the type forced to speech.
		this.voiceID = ID;
		this.dataType = TYPE_SPEECH;
		this.voiceData = emptyData;
	}
}
