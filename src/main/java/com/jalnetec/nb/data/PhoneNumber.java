package com.jalnetec.nb.data;

import com.jalnetec.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sdk.DataStreamHelper;

/**
 * Represents a telephone number. Examples are an office phone and fax number.
 * <code>copy()</code> can be called to obtain a new instance with the same
 * type, country code, area code and number.
 * 
 * <i>Thread safety:</i> Only <code>copy()</code> is synchronized.
 * 
 */
public class PhoneNumber {
	/**
	 * Checked on read; bump it whenever the serialized field list or order changes.
	 */
	private static final int FORMAT_VERSION = 1;

	/**
	 * Primary Number
	 */
	public static final int PRIMARY_NUMBER = 0;

	/**
	 * Secondary Number (e.g. 2nd Office #)
	 */
	public static final int SECONDARY_NUMBER = 1;

	/**
	 * National Number
	 */
	public static final int NATIONAL_NUMBER = 2;

	/**
	 * Mobile Number
	 */
	public static final int MOBILE_NUMBER = 3;

	/**
	 * Fax Number
	 */
	public static final int FAX_NUMBER = 4;

	/**
	 * Text for a primary number
	 */
	public static final String TEXT_PRIMARY_NUMBER = "primary";

	/**
	 * Text for a secondary number
	 */
	public static final String TEXT_SECONDARY_NUMBER = "secondary";

	/**
	 * Text for a national number
	 */
	public static final String TEXT_NATIONAL_NUMBER = "national";

	/**
	 * Text for a mobile number
	 */
	public static final String TEXT_MOBILE_NUMBER = "mobile";

	/**
	 * Text for a fax number
	 */
	public static final String TEXT_FAX_NUMBER = "fax";

	private int type;

	private String countryCode;

	private String areaCode;

	private String number;

	private String extension;

	private PhoneNumber() {
		// used by deserialize
	}

	/**
	 * Creates a new <code>PhoneNumber</code> instance.
	 * 
	 * @param type
	 *            One of the following: PRIMARY_NUMBER, SECONDARY_NUMBER,
	 *            NATIONAL_NUMBER, MOBILE_NUMBER, FAX_NUMBER.
	 * @param countryCode
	 *            the country code. It is optional; if null is given, an empty
	 *            string is used as the country code for this phone number
	 * @param areaCode
	 *            the area code of the phone number. It is optional; if null is
	 *            given, an empty string is used as the area code for this
	 *            phone number
	 * @param number
	 *            the actual telephone number.
	 * 
	 * @throws IllegalArgumentException
	 *             if type is not valid
	 * 
	 */
	public PhoneNumber(int type, String countryCode, String areaCode,
			String number) {
		// Only 0 through 4 are accepted, so the type constants must stay contiguous.
		if (type < PRIMARY_NUMBER || type > FAX_NUMBER) {
			throw new IllegalArgumentException("type is not valid");
		}
		this.type = type;
		// Null country and area codes become empty strings before filtering, so a built instance
		// never holds null for them.
		this.countryCode = StringUtil.getNumericString(countryCode == null ? ""
				: countryCode);
		this.areaCode = StringUtil.getNumericString(areaCode == null ? ""
				: areaCode);
		// Number is passed straight through, unlike set(), which rejects null and empty numbers
		// first.
		this.number = StringUtil.getNumericString(number);
	}

	/**
	 * Deserialize a PhoneNumber instance from a data stream.
	 * 
	 * @param is
	 *            the input stream from which the phone number will be read
	 * @return a new PhoneNumber instance
	 */
	public static PhoneNumber deserialize(DataInputStream is) throws IOException {
		// Uses the private constructor, so no type check or numeric filtering is done on stream
		// data.
		PhoneNumber pn = new PhoneNumber();
		int version = 0;
		version = is.readInt();
		if (version != FORMAT_VERSION) {
			throw new IOException(
					"Unsupported data format version.  PhoneNumber only supports version "
							+ FORMAT_VERSION + ".");
		}
		// The type is taken from the stream without the range check the public setters apply.
		pn.type = is.readInt();
		pn.countryCode = DataStreamHelper.readNullableString(is);
		pn.areaCode = DataStreamHelper.readNullableString(is);
		pn.number = DataStreamHelper.readNullableString(is);
		pn.extension = DataStreamHelper.readNullableString(is);
		return pn;
	}

	/**
	 * Creates a copy of this <code>PhoneNumber</code> instance with the same
	 * type, country code, area code and number.
	 * 
	 * @return A new <code>PhoneNumber</code> instance.
	 */
	public synchronized PhoneNumber copy() {
		// The extension is not copied; the new instance goes through the constructor and its
		// digits filtering.
		return new PhoneNumber(type, countryCode, areaCode, number);
	}

	/**
	 * Indicates whether the specified <code>PhoneNumber</code> instance has the
	 * same values as this instance. A value of <code>true</code> is returned if
	 * and only if the specified argument is of the same class as this instance
	 * and the value of <code>type</code>, <code>countryCode</code>,
	 * <code>areaCode</code>, and <code>number</code> in the specified instance
	 * is identical to the values of the same attributes of this instance. Two
	 * attributes that can be null, will be only considered equal if either both
	 * of them are null or both have the same values.
	 * 
	 * @param o
	 *            The object to compare this <code>PhoneNumber</code> against.
	 * 
	 * @return True if and only the value of <code>type</code>,
	 *         <code>countryCode</code>, <code>areaCode</code>, and
	 *         <code>number</code> of this instance is identical to the values
	 *         of the same attributes of the input argument.
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;
		// Requires the exact class, so a subclass instance never equals a PhoneNumber.
		if (!o.getClass().equals(getClass()))
			return false;
		PhoneNumber pn = (PhoneNumber) o;
		// Each field is equal when both are null or both are non-null and equal; extension is left
		// out of the comparison.
		if (type == pn.type
				&& (this.countryCode != null || pn.countryCode == null)
				&& (this.countryCode == null || pn.countryCode != null)
				&& (this.countryCode == null || pn.countryCode == null || this.countryCode
						.equals(pn.countryCode))
				&& (this.areaCode != null || pn.areaCode == null)
				&& (this.areaCode == null || pn.areaCode != null)
				&& (this.areaCode == null || pn.areaCode == null || this.areaCode
						.equals(pn.areaCode))
				&& (this.number != null || pn.number == null)
				&& (this.number == null || pn.number != null)
				&& (this.number == null || pn.number == null || this.number
						.equals(pn.number))) {
			return true;
		}

		return false;
	}

	/**
	 * Retrieves the area code of this phone number.
	 * 
	 * @return The area code of the phone number if set, <code>null</code>
	 *         otherwise.
	 */
	public String getAreaCode() {
		return areaCode;
	}

	/**
	 * Retrieves the country code of this phone number.
	 * 
	 * @return The country code of the phone number if set, <code>null</code>
	 *         otherwise.
	 */
	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * Retrieves the extension of this phone number.
	 * 
	 */
	public String getExtension() {
		return extension;
	}

	/**
	 * Returns the kind (type) of phone number this instance represents. Valid
	 * values are <code>TEXT_PRIMARY_NUMBER</code>,
	 * <code>TEXT_SECONDARY_NUMBER</code>, <code>TEXT_NATIONAL_NUMBER</code>,
	 * <code>TEXT_MOBILE_NUMBER</code>, and <code>TEXT_FAX_NUMBER</code>.
	 * 
	 * @return The kind (type) of phone number this instance represents.
	 */
	public String getKind() {
		// Returns null for a type outside 0 to 4, which only deserialize can produce.
		String kind = null;

		switch (type) {
		case PRIMARY_NUMBER:
			kind = "primary";
			break;
		case SECONDARY_NUMBER:
			kind = "secondary";
			break;
		case NATIONAL_NUMBER:
			kind = "national";
			break;
		case MOBILE_NUMBER:
			kind = "mobile";
			break;
		case FAX_NUMBER:
			kind = "fax";
			break;
		default:
			break;
		}

		return kind;
	}

	/**
	 * Retrieves the phone number of this instance.
	 * 
	 * @return The phone number of the phone number if set, <code>null</code>
	 *         otherwise.
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * Retrieves type value of this phone number
	 * 
	 */
	public int getType() {
		return type;
	}

	/**
	 * Returns a hash code value for the object. This method is supported for
	 * the benefit of hashtables such as those provided by
	 * <code>java.util.Hashtable</code>.
	 * <p>
	 * The <code>hashCode()</code> method must be consistent in its hash code
	 * generation with <code>equals(Object o)</code>, as specified by Java
	 * Platform. That is, <code>hash code</code> of two
	 * <code>PhoneNumber</code> objects should be the same if <code>
	 * equals()</code> returns true.
	 * 
	 * @return a hash code value for this object.
	 */
	public int hashCode() {
		// Uses the same fields as equals and leaves extension out, so equal numbers hash alike.
		int result = 11;
		result = type + result * 37;

		result = (countryCode != null ? countryCode.hashCode() : 0) + result * 37;
		result = (areaCode != null ? areaCode.hashCode() : 0) + result * 37;
		result = (number != null ? number.hashCode() : 0) + result * 37;
		return result;
	}

	/**
	 * Serialize this object to an output stream.
	 * 
	 * @param os
	 *            the output stream to which the object will be written.
	 */
	public void serialize(DataOutputStream os) throws IOException {
		// Field order must match deserialize exactly, and the extension is written last.
		os.writeInt(FORMAT_VERSION);
		os.writeInt(type);
		DataStreamHelper.writeNullableString(os, countryCode);
		DataStreamHelper.writeNullableString(os, areaCode);
		DataStreamHelper.writeNullableString(os, number);
		DataStreamHelper.writeNullableString(os, extension);
	}

	/**
	 * Resets the type, countryCode, areaCode and number attribute values of
	 * this <code>PhoneNumber</code> instance.
	 * 
	 * @param type
	 *            One of the following: PRIMARY_NUMBER, SECONDARY_NUMBER,
	 *            NATIONAL_NUMBER, MOBILE_NUMBER, FAX_NUMBER.
	 * @param countryCode
	 *            the country code. It is optional; if null is given, an empty
	 *            string is used as the country code for this phone number
	 * @param areaCode
	 *            the area code of the phone number. It is optional; if null is
	 *            given, an empty string is used as the area code for this
	 *            phone number
	 * @param number
	 *            the actual telephone number. It is mandatory and can not be
	 *            null or empty.
	 * 
	 * @throws IllegalArgumentException
	 *             if type is not valid or if number is null or empty
	 */
	public void set(int type, String countryCode, String areaCode, String number) {
		if (type < PRIMARY_NUMBER || type > FAX_NUMBER) {
			throw new IllegalArgumentException("type is not valid");
		}
		// Null and empty numbers are checked before the type and codes are assigned, so a rejected
		// call leaves this instance unchanged.
		if (number == null) {
			throw new IllegalArgumentException("number is null");
		}
		if (number.length() == 0) {
			throw new IllegalArgumentException("number is empty");
		}

		this.type = type;
		this.countryCode = StringUtil.getNumericString(countryCode == null ? ""
				: countryCode);
		this.areaCode = StringUtil.getNumericString(areaCode == null ? ""
				: areaCode);
		this.number = StringUtil.getNumericString(number);
	}

	/**
	 * Sets an extension to the phone number
	 * 
	 * @param extension the phone number extension
	 */
	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * Sets the type of phone number this instance represents.
	 * 
	 * @param newType
	 *            the type of phone number this instance represents.
	 * @throws IllegalArgumentException
	 *             if the <code>newType</code> is not valid.
	 */
	public void setType(int newType) {
		if (newType < PRIMARY_NUMBER || newType > FAX_NUMBER) {
			throw new IllegalArgumentException("invalid type value");
		}
		this.type = newType;
	}

	/**
	 * Converts this <code>PhoneNumber</code> object into a formatted string.
	 * 
	 * @return The country code prefixed with '+', the area code followed by
	 *         '-', and the number split into groups separated by '-'. Parts
	 *         that are not set are left out.
	 */
	public String toString() {

		// Example: country "1", area "" and number "5551234567" give "+1 555-123-4567".
		StringBuffer text = new StringBuffer();
		
		if(countryCode!=null && countryCode.length()>0) {
			text.append('+').append(countryCode).append(' ');
		}

		if(areaCode!=null && areaCode.length()>0) {
			text.append(areaCode).append('-');
		}

		if(number!=null) {
			if(number.length()>3) {
				text.append(number.substring(0,3)).append('-');
				// The 3-3-rest grouping applies only with no area code; with an area code, "617"
				// and "5551234" give "617-555-1234".
				if(number.substring(3).length()>3 && (areaCode == null || areaCode.equals(""))) {
					text.append(number.substring(3,6)).append('-');
					text.append(number.substring(6));
				} else {
					text.append(number.substring(3));
				}
			} else {
				text.append(number);
			}
		}

		return text.toString();
	}
}
