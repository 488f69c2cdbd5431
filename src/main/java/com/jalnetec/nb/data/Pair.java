package com.jalnetec.nb.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sdk.DataStreamHelper;

/**
 * Represents the element of place detail.
 * <P>
 * Thread Safety: Instances of this class are not synchronized. The intended use
 * of this class assumes only one thread will be accessing it at a time.
 */
public class Pair {
	/**
	 * Written first by serialize and checked first by deserialize; changing the field list or
	 * order needs a new value, or stored pairs will be misread.
	 */
	private static final int FORMAT_VERSION = 1;

	/**
	 * The key string type is 'code'.
	 */
	public static final String TYPE_CODE = "C";

	/**
	 * The key string type is 'text'.
	 */
	public static final String TYPE_TEXT = "T";

	private String key, value;

	private String section = null;

	/**
	 * Defaults to text unless setType or deserialize replaces it.
	 */
	private String type = TYPE_TEXT;

	private boolean transientValue = false;

	/**
	 * Pair Constructor.
	 * 
	 * @param key
	 *            The key.
	 * @param value
	 *            The corresponding value.
	 */
	public Pair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Deserialize a Pair instance from a data stream.
	 * 
	 * @param is
	 *            the input stream from which the Pair will be read
	 * @return a new Pair instance
	 */
	public static Pair deserialize(DataInputStream is) throws IOException {
		int version = 0;
		version = is.readInt();
		if (version != FORMAT_VERSION) {
			throw new IOException(
					"Unsupported data format version.  Pair only supports version "
							+ FORMAT_VERSION + ".");
		}
		// Both nulls are overwritten at once by the stream values below.
		Pair pair = new Pair(null, null);
		// Read order must match serialize exactly: key, value, section, type, then the transient
		// flag.
		pair.key = DataStreamHelper.readNullableString(is);
		pair.value = DataStreamHelper.readNullableString(is);
		pair.section = DataStreamHelper.readNullableString(is);
		// A stored null type comes back as null rather than the TYPE_TEXT default.
		pair.type = DataStreamHelper.readNullableString(is);
		pair.transientValue = is.readBoolean();
		return pair;
	}

	/**
	 * Get the key.
	 * 
	 * @return the current key.
	 */
	public String getKey() {
		return key;
	}

	/**
	 * Get the section 
	 * 
	 * @return the current section
	 */
	public String getSection() {
		return section;
	}

	/**
	 * Get the key string type.
	 * 
	 * @return {@link #TYPE_CODE TYPE_CODE} or {@link #TYPE_TEXT TYPE_TEXT}
	 */
	public String getType() {
		return type;
	}

	/**
	 * Get the value.
	 * 
	 * @return the corresponding value.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Check if this detail is for transient purposes only.
	 *  
	 * @return  True if this pair should only be employed for transient purposes only, False otherwise.
	 */
	public boolean isTransientValue() {
		return transientValue;
	}

	/**
	 * Serialize this object to an output stream.
	 * 
	 * @param os
	 *            the output stream to which the object will be written.
	 */
	public void serialize(DataOutputStream os) throws IOException {
		// Any change to this field order must be mirrored in deserialize and must bump
		// FORMAT_VERSION.
		os.writeInt(FORMAT_VERSION);
		DataStreamHelper.writeNullableString(os, key);
		DataStreamHelper.writeNullableString(os, value);
		DataStreamHelper.writeNullableString(os, section);
		DataStreamHelper.writeNullableString(os, type);
		os.writeBoolean(transientValue);
	}
	
	/**
	 * Set the key.
	 * 
	 * @param key
	 *            Set the key.
	 */
	public void setKey(String key) {
		this.key = key;
	}
	
	/**
	 * Set the section 
	 * @param section the section
	 */
	public void setSection(String section) {
		this.section = section;
	}

	/**
	 * Set whether this pair is transient.
	 * 
	 * @param transientValue True if this pair should only be employed for transient purposes only, False otherwise.
	 */
	public void setTransientValue(boolean transientValue) {
		this.transientValue = transientValue;
	}

	/**
	 * Set the key string type.
	 * 
	 * @param type
	 *            {@link #TYPE_CODE TYPE_CODE} or {@link #TYPE_TEXT TYPE_TEXT}
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Set the value.
	 * 
	 * @param value
	 *            The value of this detail.
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
