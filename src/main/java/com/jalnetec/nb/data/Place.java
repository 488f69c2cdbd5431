package com.jalnetec.nb.data;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sdk.DataStreamHelper;

/**
 * A <code>Place</code> is a general purpose class that can be used to provide
 * contextual information about a user location. For example a Place may include
 * address and or phone numbers for a point of interest. Usage of specific
 * attributes may vary between different implementations.
 * <p>
 * <i>Thread safety:</i> This class is not synchronized. Care must be taken to
 * make sure that no two threads are writing to the same Place at the same time.
 * 
 */
public class Place {
	/**
	 * Checked on read; must change if the serialized field order below changes.
	 */
	private static final int FORMAT_VERSION = 1;
	
	/** Name of the place */
	protected String name;

    /** Geocoded location of place */
	protected Location location;

	/** <code>PhoneNumber</code> vector */
	protected Vector phoneNumbers = new Vector(1);

	/** <code>Category</code> vector */
	protected Vector categories = new Vector(1);

	/** Location server modification time of the Place object */
	protected long serverModTime;

	/** Client modification time of the Place object */
	protected long clientModTime = System.currentTimeMillis();

	/** Application defined Place Identifier */
	protected int id;

	/** Location Server Identifier for the Place */
	protected int serverID;

	/** <code>Pair</code> vector */
	protected Vector placeDetails = new Vector(1);

	/** <code>ExtappContent</code> vector */
	protected Vector extappContents = new Vector(1);
	
	/**
	 * Construct a Place with null name and location.
	 */
	public Place() {
		this(null, null);
	}

	/**
	 * Construct a Place for a specific name for a specific location.
	 */
	public Place(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	/**
	 * Deserialize a Place instance from a data stream.
	 * 
	 * @param is
	 *            the input stream from which the place will be read
	 * @return a new Place instance
	 */
	public static Place deserialize(DataInputStream is) throws IOException {
		// The default constructor stamps clientModTime, and the stream value replaces it below.
		Place place = new Place();
		int version = 0;
		version = is.readInt();
		if (version != FORMAT_VERSION) {
			throw new IOException(
					"Unsupported data format version.  Place only supports version "
							+ FORMAT_VERSION + ".");
		}
		// Read order must mirror serialize exactly: location, phones, categories, name, both
		// times, both ids, details, extapp content.
		place.location = DataStreamHelper.readLocation(is);
		place.phoneNumbers = DataStreamHelper.readPhoneNumberVector(is);
		place.categories = DataStreamHelper.readCategoryVector(is);
		place.name = DataStreamHelper.readNullableString(is);
		place.serverModTime = is.readLong();
		place.clientModTime = is.readLong();
		place.id = is.readInt();
		place.serverID = is.readInt();
		place.placeDetails = DataStreamHelper.readPairVector(is);
		place.extappContents = DataStreamHelper.readExtappContentVector(is);
		return place;
	}
	
	/**
	 * Adds a <code>Category</code> to the list of categories this place
	 * belongs to. Multiple categories is valid.
	 * 
	 * @param category
	 *            The category to be added.
	 */
	public void addCategory(Category category) {
		categories.addElement(category);
	}

	/**
	 * Add an Extapp content to this place object.
	 * 
	 * @param content
	 *            An <code>ExtappContent</code> to be associated with a place.
	 */
	public void addExtappContent(ExtappContent content) {
		extappContents.addElement(content);
	}

	/**
	 * Add a <code>PhoneNumber</code> to the list of phone numbers. Multiple
	 * phone numbers are permitted and duplicate phone numbers of the same type
	 * are also allowed.
	 * 
	 * @param number
	 *            The phone number to be added.
	 */
	public void addPhoneNumber(PhoneNumber number) {
		phoneNumbers.addElement(number);
	}

	/**
	 * Add a place detail to this object.
	 * 
	 * @param placeDetail
	 *            A Pair object to be part of this place.
	 */
	public void addPlaceDetail(Pair placeDetail) {
		placeDetails.addElement(placeDetail);
	}

	/**
	 * Clear all categories for this place.
	 */
	public void clearCategories() {
		categories.removeAllElements();
	}

	/**
	 * Clear all phone numbers for this place.
	 */
	public void clearPhoneNumbers() {
		phoneNumbers.removeAllElements();
	}

	/**
	 * Copies the attributes of the given place into this place. The lists
	 * are shared with the given place, not duplicated.
	 * 
	 * @param p
	 *            Place to copy from.
	 */
	public void copy(Place p) {
		// Copies references only, so both places then share the same vectors and location; a later
		// add on one shows up in the other.
		location = p.location;
		categories = p.categories;
		clientModTime = p.clientModTime;
		id = p.id;
		serverID = p.serverID;
		name = p.name;
		phoneNumbers = p.phoneNumbers;
		serverModTime = p.serverModTime;
		placeDetails = p.placeDetails;
		extappContents = p.extappContents;
	}

	/**
	 * Indicates whether some other place is equal to this place. If the
	 * locations of both places are of type 5, the places are considered equal.
	 * Otherwise name, location, categories and phone numbers are compared.
	 * 
	 * @param o
	 *            An object to be comparing with this Place
	 * @return true if the two places equal
	 */
	public boolean equals(Object o) {
		boolean ret = true;
		if (o == null || (!(o instanceof Place))) {
			return false;
		}

		Place p = (Place) o;
		// When both locations have type 5, the places are equal regardless of name, categories or
		// phones, so hashCode gives all such places the same value.
		if (location != null && location.getType() == 5
				&& p.location != null
				&& p.location.getType() == 5) {
		} else if (categories.size() != p.categories.size()
				|| phoneNumbers.size() != p.phoneNumbers.size()) {
			ret = false;
		} else if (name == null && p.name != null) {
			ret = false;
		} else if (name != null && !name.equals(p.name)) {
			ret = false;
		} else if (location == null && p.location != null) {
			ret = false;
		} else if (location != null && !location.equals(p.location)) {
			ret = false;
		} else {
			int size = categories.size();
			for (int i = 0; i < size; i++) {
				// Compares in order, so the same categories added in a different order are
				// unequal.
				if (!categories.elementAt(i).equals(p.categories.elementAt(i))) {
					return false;
				}
			}

			size = phoneNumbers.size();
			for (int i = 0; i < size; i++) {
				if (!phoneNumbers.elementAt(i).equals(
						p.phoneNumbers.elementAt(i))) {
					return false;
				}
			}
		}

		return ret;
	}

	/**
	 * Return the number of categories assigned to this place.
	 * 
	 * @return the number of categories for this place.
	 */
	public int getCategoriesCount() {
		return categories.size();
	}

	/**
	 * Get the <code>Category</code> object associated with this Place.
	 * 
	 * @param index
	 *            The index of the category to retrieve.
	 * @return The corresponding <code>Category</code> object.
	 * @throws IndexOutOfBoundsException
	 *             if the index is less than 0 or greater than or equal to the
	 *             category count
	 */
	public Category getCategory(int index) throws IndexOutOfBoundsException {
		if (index < 0 || index >= getCategoriesCount()) {
			throw new IndexOutOfBoundsException("Index out of range");
		} else {
			return (Category) categories.elementAt(index);
		}
	}

	/**
	 * The place modification time on the client. It is set to the current
	 * system time when a place object is created.
	 * 
	 */
	public long getClientModTime() {
		return clientModTime;
	}

	/**
	 * get the ext apps for this object.
	 * 
	 * @return vector of extapps
	 * 
	 */
	public Vector getExtappContents() {
		return extappContents;
	}
	
	/**
	 * Retrieves the application defined id (identifier) of this
	 * <code>Place</code>
	 * object.
	 * 
	 * @return The application defined id of this place
	 */
	public int getId() {
		return id;
	}

	/**
	 * Get the <code>Location</code> object for this Place.
	 * 
	 * @return The corresponding <code>Location</code> object.
	 * 
	 * @see Location
	 */
	public Location getLocation() {
		return location;
	}

	/**
	 * Retrieves the name of this place.
	 * 
	 * @return The name of this place.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get the phone number at the specified index in this place.
	 * 
	 * @param index
	 *            The index for the <code>PhoneNumber</code> to retrieve.
	 * @return The corresponding <code>PhoneNumber</code> object.
	 * @throws IndexOutOfBoundsException
	 *             if the index is less than 0 or greater than or equal to the
	 *             phone number count
	 */
	public PhoneNumber getPhoneNumber(int index) throws IndexOutOfBoundsException {
		if (index < 0 || index >= getPhoneNumberCount()) {
			throw new IndexOutOfBoundsException("Index out of range");
		} else {
			return (PhoneNumber) phoneNumbers.elementAt(index);
		}
	}

	/**
	 * Retrieves the number of phone numbers associated with this place. Each
	 * phone number has a specified type value that may be retrieved to
	 * distinguish between primary, mobile, fax numbers.
	 * 
	 * @return The number of phone numbers for this place.
	 * 
	 */
	public int getPhoneNumberCount() {
		return phoneNumbers.size();
	}

	/**
	 * Gets a place detail of this place.
	 * 
	 * @return A Pair object of the place detail at the index.
	 */
	public Pair getPlaceDetail(int index) throws IndexOutOfBoundsException {
		// No explicit range check here, unlike getCategory; Vector raises its own exception on a
		// bad index.
		return (Pair) this.placeDetails.elementAt(index);
	}

	/**
	 * Gets the place detail under the key passed as an argument.
	 * @param key
	 *            The Pair key to find the relevant value
	 * @return The Pair value string of this place detail with the specified key
	 */
	public String getPlaceDetail(String key) {
		String value;
		int size = placeDetails.size();
		for (int i = 0; i < size; i++) {
			Pair pair = getPlaceDetail(i);
			
			// A detail with a null key causes a NullPointerException here; the first matching key
			// wins.
			if (pair.getKey().equals(key)) {
				value = pair.getValue();
				return value;
			}
		}
		// Returns null when no detail has the key.
		value = null;
		return value;
	}

	/**
	 * Return the number of place detail values in this place.
	 * 
	 * @return placeDetails.size() the number of place detail values
	 */
	public int getPlaceDetailsCount() {
		return this.placeDetails.size();
	}
	
	/**
	 * Retrieves the location server identifier of this <code>Place</code>
	 * object.
	 * 
	 * @return The location server identifier of this place
	 */
	public int getServerID() {
		return serverID;
	}

	/**
	 * The place modification time from the server.
	 * 
	 */
	public long getServerModTime() {
		return serverModTime;
	}

	/**
	 * Obtain the hash code for this Place.
	 */
	public int hashCode() {
		int result = 5;
		if (location != null && location.getType() == 5) {
			return result;
		}

		// Mixes name, location, sizes and each element in order with factor 37; details, ids and
		// times are left out, as in equals.
		result = (name != null ? name.hashCode() : 0) + result * 37;

		result = (location != null ? location.hashCode() : 0) + result * 37;
		int categotiesLen = categories.size();
		result = categotiesLen + result * 37;
		for (int i = 0; i < categotiesLen; i++) {
			result = categories.elementAt(i).hashCode() + result * 37;
		}
		int phoneNumberLen = phoneNumbers.size();
		result = phoneNumberLen + result * 37;
		for (int i = 0; i < phoneNumberLen; i++) {
			result = phoneNumbers.elementAt(i).hashCode() + result * 37;
		}
		return result;
	}
	
	/**
	 * Serialize this object to an output stream.
	 * 
	 * @param os
	 *            the output stream to which the object will be written.
	 */
	public void serialize(DataOutputStream os) throws IOException {
		// Keep this order in step with deserialize; any change needs a new FORMAT_VERSION.
		os.writeInt(FORMAT_VERSION);
		DataStreamHelper.writeLocation(os, location);
		DataStreamHelper.writePhoneNumberVector(os, phoneNumbers);
		DataStreamHelper.writeCategoryVector(os, categories);
		DataStreamHelper.writeNullableString(os, name);
		os.writeLong(serverModTime);
		os.writeLong(clientModTime);
		os.writeInt(id);
		os.writeInt(serverID);
		DataStreamHelper.writePairVector(os, placeDetails);
		DataStreamHelper.writeExtappContentVector(os, extappContents);
	}

	/**
	 * Set the client modification time (local) for the places.
	 * 
	 */
	public void setClientModTime(long clientModTime) {
		this.clientModTime = clientModTime;
	}

	/**
	 * Sets the application defined id (identifier) of this <code>Place</code>
	 * object.
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Set the <code>Location</code> for this place.
	 * 
	 * @param location
	 *            The location to set.
	 */
	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * Sets the name of this place to the specified <code>name</code> string.
	 * 
	 * @param name
	 *            The new name for this place.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the location server identifier of this <code>Place</code> object.
	 */
	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	/**
	 * Sets the server modification time of this place.
	 * 
	 */
	public void setServerModTime(long serverModTime) {
		this.serverModTime = serverModTime;
	}

	/**
	 * Provides a text description of this Place object.
	 * 
	 * @return a String describing this Place.
	 */
	
	public String toString() {
		StringBuffer buf = new StringBuffer();

		// A null name or location appears as "null" in the text.
		buf.append(name).append(" ").append(location).append(" ").append(id)
				.append(" ").append(serverID).append(" ");

		return buf.toString();
	}

	/**
	 * Update a category at a given index location
	 * 
	 * @param index
	 *            The array index into which to add.
	 * @param category
	 *            The new category to add to the place
	 * @throws IndexOutOfBoundsException
	 *             if the index is less than 0 or greater than or equal to the
	 *             category count
	 */
	public void updateCategory(int index, Category category)
			throws IndexOutOfBoundsException {
		if (index < 0 || index >= getCategoriesCount()) {
			throw new IndexOutOfBoundsException("Index out of range");
		} else {
			categories.setElementAt(category, index);
		}
	}

	/**
	 * Updates the location object for this Place. Only 'empty' address fields
	 * in a copy of the current location are filled in from the supplied
	 * argument; latitude, longitude and type are always taken from it.
	 * 
	 * Non-empty fields are kept, since the place may be updated from details
	 * that have no info for the address and other fields.
	 * 
	 * @param newLocation
	 *            The input location object
	 */
	public void updateLocation(Location newLocation) {
		if (BuildConfig.DEBUG) {
			Debug.log("Place.updateLocation:", Debug.DEBUG_SOURCE_COMMON,
					Debug.DEBUG_LEVEL_INFORMATION);
			Debug.log("orig:" + location, Debug.DEBUG_SOURCE_COMMON,
					Debug.DEBUG_LEVEL_INFORMATION);
			Debug.log("source:" + newLocation, Debug.DEBUG_SOURCE_COMMON,
					Debug.DEBUG_LEVEL_INFORMATION);
		}

		// Works on a copy, so a Location shared with other places is not changed.
		if (location != null) {
			location = location.copy();
			
			if (StringUtil
					.stringEmpty(location.getAreaName())) {
				location.setAreaName(newLocation.getAreaName());
			}
			
			if (StringUtil
					.stringEmpty(location.getAddress())) {
				location.setAddress(newLocation.getAddress());
			}
			if (StringUtil
					.stringEmpty(location.getStreet())) {
				location.setStreet(newLocation.getStreet());
			}
			if (StringUtil
					.stringEmpty(location.getCrossStreet())) {
				location.setCrossStreet(newLocation.getCrossStreet());
			}
			if (StringUtil
					.stringEmpty(location.getCity())) {
				location.setCity(newLocation.getCity());
			}
			if (StringUtil
					.stringEmpty(location.getCounty())) {
				location.setCounty(newLocation.getCounty());
			}
			if (StringUtil
					.stringEmpty(location.getState())) {
				location.setState(newLocation.getState());
			}
			if (StringUtil
					.stringEmpty(location.getPostalCode())) {
				location.setPostal(newLocation.getPostalCode());
			}
			if (StringUtil
					.stringEmpty(location.getCountry())) {
				location.setCountry(newLocation.getCountry());
			}
			// Airport is taken only when the new value is non-empty, unlike the fields above,
			// which may be set to empty or null.
			if (StringUtil
					.stringEmpty(location.getAirport()) && !StringUtil.stringEmpty(newLocation.getAirport())) {
				location.setAirport(newLocation.getAirport());
			}
			
			// Coordinates and type always come from the argument, even when the address fields
			// were kept.
			location.setLatitude(newLocation.getLatitude());
			location.setLongitude(newLocation.getLongitude());
			location.setType(newLocation.getType());
		} else {
			// newLocation must be non-null on both paths; it is copied so later changes to it do
			// not reach this place.
			location = newLocation.copy();
		}
		if (BuildConfig.DEBUG) {
			Debug.log("updated location:" + location, Debug.DEBUG_SOURCE_COMMON,
					Debug.DEBUG_LEVEL_INFORMATION);
		}
	}

	/**
	 * Updates the phone number at the given index.
	 * 
	 * @param index
	 *            Array index of phone number to update.
	 * @param number
	 *            The new phone number
	 * @throws IndexOutOfBoundsException
	 *             if the index is less than 0 or greater than or equal to the
	 *             phone number count
	 */
	public void updatePhoneNumber(int index, PhoneNumber number)
			throws IndexOutOfBoundsException {
		if (index < 0 || index >= getPhoneNumberCount()) {
			throw new IndexOutOfBoundsException("Index out of range");
		} else {
			phoneNumbers.setElementAt(number, index);
		}
	}
}
