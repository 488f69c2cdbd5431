/*
 * Describes a place in one of several forms, such as an address, intersection, airport code,
 * coordinate pair, free-form text, or a relative target like the current GPS fix, with type naming
 * the form. Most whole-form setters call reset() first, then fill the fields that form uses and
 * set type, so fields from an earlier form do not linger. Instances round-trip through serialize
 * and deserialize in a versioned binary layout. equals, sameLocation and IsDifferent each compare
 * a different set of fields under different case rules.
 */
package com.jalnetec.nb.data;

import com.jalnetec.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Location {
	private int type;
	/**
	 * String fields start as empty strings; equals, hashCode, sameLocation and IsDifferent call
	 * methods on them, so a null here would throw NullPointerException.
	 */
	private String areaName = "";
	private String address = "";
	private String street = "";
	private String crossStreet = "";
	private String city = "";
	private String county = "";
	private String state = "";
	private String postalCode = "";
	private String country = "";
	private String airport = "";
	/**
	 * -999.0 marks the coordinates as unset, the same sentinel that reset() restores.
	 */
	private double latitude = -999.0D;
	private double longitude = -999.0D;
	private String freeform = "";
	/**
	 * Public and written by LocationUtil.getAirportsInRange; serialized, but not carried over by
	 * copy() and not used in equals or hashCode.
	 */
	public double distance;
	/**
	 * Serialized and reachable through getters and setters only; reset(), copy(), equals and
	 * hashCode leave them out.
	 */
	private int tx;
	private int ty;
	private int tz;
	/**
	 * Values for type; the form-specific setters store them as literals, e.g. setLatLon stores 4,
	 * which is LAT_LON.
	 */
	public static final int NONE = 0;
	public static final int ADDRESS = 1;
	public static final int INTERSECTION = 2;
	public static final int AIRPORT = 3;
	public static final int LAT_LON = 4;
	public static final int MY_GPS = 5;
	public static final int ALONG_ROUTE = 6;
	public static final int ALONG_ROUTE_GPS = 7;
	public static final int IN_MY_DIRECTION = 8;
	public static final int FREE_FORM = 9;
	public static final int ROUTE_DESTINATION = 10;

	/**
	 * Written first by serialize; deserialize rejects any other value.
	 */
	private static final int FORMAT_VERSION = 1;

	public Location() {
		reset();
	}

	/**
	 * Does not call reset(), because the field initializers already give empty defaults;
	 * setAirport throws IllegalArgumentException for a null code.
	 */
	public Location(String code) {
		setAirport(code);
		setType(AIRPORT);
	}

	/**
	 * setFreeform resets the instance, so country has to be set after it or reset() would clear
	 * it.
	 */
	public Location(String freeform, String country) {
		setFreeform(freeform);
		setCountry(country);
		setType(FREE_FORM);
	}

	public Location(String street, String crossStreet, String city, String county, String state, String postalCode, String country) {
		setIntersection(street, crossStreet, city, county, state, postalCode, country);
		setType(INTERSECTION);
	}

	public Location(String areaName, String address, String street, String city, String county, String state, String postalCode, String country) {
		setAddress(areaName, address, street, city, county, state, postalCode, country);
		setType(ADDRESS);
	}

	/**
	 * Leaves distance, tx, ty and tz untouched.
	 */
	private void reset() {
		this.type = 0;
		this.areaName = "";
		this.address = "";
		this.street = "";
		this.crossStreet = "";
		this.city = "";
		this.county = "";
		this.state = "";
		this.postalCode = "";
		this.country = "";
		this.airport = "";
		this.latitude = -999.0D;
		this.longitude = -999.0D;
		this.freeform = "";
	}

	/**
	 * Reads fields in exactly the order serialize writes them, so reordering either side breaks
	 * stored data. A version other than 1 raises IOException before anything else is read, and a
	 * stream that ends early raises EOFException from the DataInputStream reads.
	 */
	public static Location deserialize(DataInputStream stream) throws IOException {
		Location location = new Location();
		int version = stream.readInt();
		if (version != FORMAT_VERSION) {
			throw new IOException("Unsupported data format version.  Location only supports version 1.");
		}
		location.type = stream.readInt();
		location.areaName = stream.readUTF();
		location.address = stream.readUTF();
		location.street = stream.readUTF();
		location.crossStreet = stream.readUTF();
		location.city = stream.readUTF();
		location.county = stream.readUTF();
		location.state = stream.readUTF();
		location.postalCode = stream.readUTF();
		location.country = stream.readUTF();
		location.airport = stream.readUTF();
		location.latitude = stream.readDouble();
		location.longitude = stream.readDouble();
		location.freeform = stream.readUTF();
		location.distance = stream.readDouble();
		location.tx = stream.readInt();
		location.ty = stream.readInt();
		location.tz = stream.readInt();
		return location;
	}

	/**
	 * Checks only fields that are non-empty on this instance, ignoring case, so an empty field
	 * here matches anything. The test is therefore not symmetric: this city "Paris" against
	 * another city "" reports different, but the reverse does not. Type, coordinates and freeform
	 * are not compared.
	 */
	public boolean IsDifferent(Location location) {
		return  (this.areaName.length() != 0 && !location.areaName.equalsIgnoreCase(this.areaName)) ||
				(this.address.length() != 0 && !location.address.equalsIgnoreCase(this.address)) ||
				(this.street.length() != 0 && !location.street.equalsIgnoreCase(this.street)) ||
				(this.crossStreet.length() != 0 && !location.crossStreet.equalsIgnoreCase(this.crossStreet)) ||
				(this.city.length() != 0 && !location.city.equalsIgnoreCase(this.city)) ||
				(this.county.length() != 0 && !location.county.equalsIgnoreCase(this.county)) ||
				(this.state.length() != 0 && !location.state.equalsIgnoreCase(this.state)) ||
				(this.postalCode.length() != 0 && !location.postalCode.equalsIgnoreCase(this.postalCode)) ||
				(this.country.length() != 0 && !location.country.equalsIgnoreCase(this.country)) ||
				(this.airport.length() != 0 && !location.airport.equalsIgnoreCase(this.airport));
	}

	/**
	 * Copies the fields that equals compares while holding this instance's lock; distance, tx, ty
	 * and tz keep their zero defaults in the copy.
	 */
	public synchronized Location copy() {
		Location location = new Location();
		location.type = this.type;
		location.areaName = this.areaName;
		location.address = this.address;
		location.street = this.street;
		location.crossStreet = this.crossStreet;
		location.city = this.city;
		location.county = this.county;
		location.state = this.state;
		location.postalCode = this.postalCode;
		location.country = this.country;
		location.airport = this.airport;
		location.latitude = this.latitude;
		location.longitude = this.longitude;
		location.freeform = this.freeform;
		return location;
	}

	/**
	 * Requires exactly the same class, so an instance of a subclass never equals a plain Location.
	 * Strings compare case-sensitively, and coordinates compare by bit pattern, so NaN equals NaN
	 * but 0.0 differs from -0.0. distance, tx, ty and tz are ignored.
	 */
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj != null && obj.getClass().equals(getClass())) {
			Location location = (Location)obj;
			if (location.type == this.type &&
					location.areaName.equals(this.areaName) &&
					location.address.equals(this.address) &&
					location.street.equals(this.street) &&
					location.crossStreet.equals(this.crossStreet) &&
					location.city.equals(this.city) &&
					location.county.equals(this.county) &&
					location.state.equals(this.state) &&
					location.postalCode.equals(this.postalCode) &&
					location.country.equals(this.country) &&
					location.airport.equals(this.airport) &&
					Double.doubleToLongBits(location.latitude) == Double.doubleToLongBits(this.latitude) &&
					Double.doubleToLongBits(location.longitude) == Double.doubleToLongBits(this.longitude) &&
					location.freeform.equals(this.freeform)) {
				result = true;
			}
		}
		return result;
	}

	public String getAddress() {
		return this.address;
	}

	public String getAirport() {
		return this.airport;
	}

	public String getAreaName() {
		return this.areaName;
	}

	public String getCity() {
		return this.city;
	}

	public String getCountry() {
		return this.country;
	}

	public String getCounty() {
		return this.county;
	}

	public String getCrossStreet() {
		return this.crossStreet;
	}

	public String getFreeform() {
		return this.freeform;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public String getPostalCode() {
		return this.postalCode;
	}

	public String getState() {
		return this.state;
	}

	public String getStreet() {
		return this.street;
	}

	public int getTx() {
		return this.tx;
	}

	public int getTy() {
		return this.ty;
	}

	public int getType() {
		return this.type;
	}

	public int getTz() {
		return this.tz;
	}

	/**
	 * Combines the fields equals compares except freeform, so equal objects always hash alike.
	 * Each double folds its 64 bits into an int by XOR of the high and low halves, which matches
	 * the bit comparison in equals.
	 */
	public int hashCode() {
		int i = 8;
		i = 37 * i + this.type;
		i = 37 * i + this.areaName.hashCode();
		i = 37 * i + this.address.hashCode();
		i = 37 * i + this.street.hashCode();
		i = 37 * i + this.crossStreet.hashCode();
		i = 37 * i + this.city.hashCode();
		i = 37 * i + this.county.hashCode();
		i = 37 * i + this.state.hashCode();
		i = 37 * i + this.postalCode.hashCode();
		i = 37 * i + this.country.hashCode();
		i = 37 * i + this.airport.hashCode();
		long l = Double.doubleToLongBits(this.latitude);
		i = 37 * i + (int)(l ^ l >>> 32);
		l = Double.doubleToLongBits(this.longitude);
		i = 37 * i + (int)(l ^ l >>> 32);
		return i;
	}

	/**
	 * Case-sensitive comparison of the ten text fields; unlike equals it ignores type, coordinates
	 * and freeform, and unlike IsDifferent it also compares fields that are empty here.
	 */
	public boolean sameLocation(Location location) {
		return location.areaName.equals(this.areaName) &&
				location.address.equals(this.address) &&
				location.street.equals(this.street) &&
				location.crossStreet.equals(this.crossStreet) &&
				location.city.equals(this.city) &&
				location.county.equals(this.county) &&
				location.state.equals(this.state) &&
				location.postalCode.equals(this.postalCode) &&
				location.country.equals(this.country) &&
				location.airport.equals(this.airport);
	}

	/**
	 * Field order must match deserialize. writeUTF writes a two-byte length followed by modified
	 * UTF-8 and throws UTFDataFormatException when a string encodes to more than 65535 bytes.
	 */
	public void serialize(DataOutputStream stream) throws IOException {
		stream.writeInt(FORMAT_VERSION);
		stream.writeInt(this.type);
		stream.writeUTF(this.areaName);
		stream.writeUTF(this.address);
		stream.writeUTF(this.street);
		stream.writeUTF(this.crossStreet);
		stream.writeUTF(this.city);
		stream.writeUTF(this.county);
		stream.writeUTF(this.state);
		stream.writeUTF(this.postalCode);
		stream.writeUTF(this.country);
		stream.writeUTF(this.airport);
		stream.writeDouble(this.latitude);
		stream.writeDouble(this.longitude);
		stream.writeUTF(this.freeform);
		stream.writeDouble(this.distance);
		stream.writeInt(this.tx);
		stream.writeInt(this.ty);
		stream.writeInt(this.tz);
	}

	/**
	 * Changes only the address text; type and the other fields stay as they are.
	 */
	public void setAddress(String address) {
		this.address = StringUtil.safeString(address);
	}

	/**
	 * After reset(), crossStreet, airport, freeform and the coordinates keep their empty or -999.0
	 * values.
	 */
	public void setAddress(String areaName, String address, String street, String city, String county, String state, String postalCode, String country) {
		reset();
		this.type = 1;
		this.areaName = StringUtil.safeString(areaName);
		this.address = StringUtil.safeString(address);
		this.street = StringUtil.safeString(street);
		this.city = StringUtil.safeString(city);
		this.county = StringUtil.safeString(county);
		this.state = StringUtil.safeString(state);
		this.postalCode = StringUtil.safeString(postalCode);
		this.country = StringUtil.safeString(country);
	}

	/**
	 * Same as the eight-argument form, and also records the coordinates.
	 */
	public void setAddress(String areaName, String address, String street, String city, String county, String state, String postalCode, String country, double latitude, double longitude) {
		reset();
		this.type = 1;
		this.areaName = StringUtil.safeString(areaName);
		this.address = StringUtil.safeString(address);
		this.street = StringUtil.safeString(street);
		this.city = StringUtil.safeString(city);
		this.county = StringUtil.safeString(county);
		this.state = StringUtil.safeString(state);
		this.postalCode = StringUtil.safeString(postalCode);
		this.country = StringUtil.safeString(country);
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Does not reset other fields; type becomes AIRPORT only when the code is non-empty, so an
	 * empty code keeps the current type.
	 */
	public void setAirport(String airport) {
		if (airport == null) {
			throw new IllegalArgumentException("airportCode is null");
		}
		this.airport = StringUtil.safeString(airport);
		if (airport.length() > 0) {
			this.type = 3;
		}
	}

	/**
	 * Unlike setAirport(String), code and name are stored as given, without StringUtil.safeString.
	 */
	public void setAirport(String code, String name) {
		if (code == null) {
			throw new IllegalArgumentException("airportCode is null");
		}
		reset();
		this.type = 3;
		this.airport = code;
		this.areaName = name;
	}

	/**
	 * Stores code, name, city, state, country and coordinates as given; street, address, county
	 * and postal code stay cleared by reset().
	 */
	public void setAirport(String code, String name, String city, String state, String country, double latitude, double longitude) {
		if (code == null) {
			throw new IllegalArgumentException("airportCode is null");
		}
		reset();
		this.type = 3;
		this.airport = code;
		this.areaName = name;
		this.city = city;
		this.state = state;
		this.country = country;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Relative forms like this one carry no text or coordinates: reset() clears everything and
	 * only the type is set.
	 */
	public void setAlongMyRoute() {
		reset();
		this.type = 6;
	}

	public void setAlongMyRouteGPS() {
		reset();
		this.type = 7;
	}

	public void setAreaName(String areaName) {
		this.areaName = StringUtil.safeString(areaName);
	}

	public void setAtMyDestination() {
		reset();
		this.type = 10;
	}

	public void setCity(String city) {
		this.city = StringUtil.safeString(city);
	}

	public void setCountry(String country) {
		this.country = StringUtil.safeString(country);
	}

	public void setCounty(String county) {
		this.county = StringUtil.safeString(county);
	}

	public void setCrossStreet(String crossStreet) {
		this.crossStreet = StringUtil.safeString(crossStreet);
	}

	/**
	 * Resets first, so calling it discards any earlier form; the text is stored as given.
	 */
	public void setFreeform(String freeform) {
		reset();
		this.type = 9;
		this.freeform = freeform;
	}

	public void setInMyDirection() {
		reset();
		this.type = 8;
	}

	/**
	 * Both street names must be non-null. The check runs before reset(), so a failed call leaves
	 * the instance unchanged.
	 */
	public void setIntersection(String street, String crossStreet, String city, String county, String state, String postalCode, String country) {
		if (street == null) {
			throw new IllegalArgumentException("street1 is null");
		}
		if (crossStreet == null) {
			throw new IllegalArgumentException("street2 is null");
		}
		reset();
		this.type = 2;
		this.street = street;
		this.crossStreet = crossStreet;
		this.city = StringUtil.safeString(city);
		this.county = StringUtil.safeString(county);
		this.state = StringUtil.safeString(state);
		this.postalCode = StringUtil.safeString(postalCode);
		this.country = StringUtil.safeString(country);
	}

	/**
	 * Coordinates are set after the delegate call because that call runs reset(), which would
	 * overwrite them with -999.0.
	 */
	public void setIntersection(String street, String crossStreet, String city, String county, String state, String postalCode, String country, double latitude, double longitude) {
		setIntersection(street, crossStreet, city, county, state, postalCode, country);
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Clears text fields and sets type, so a lat/lon location carries only coordinates.
	 */
	public void setLatLon(double latitude, double longitude) {
		reset();
		this.type = 4;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * The coordinate setters and updateLatLon change neither type nor any other field.
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMyGPS() {
		reset();
		this.type = 5;
	}

	public void setPostal(String postalCode) {
		this.postalCode = StringUtil.safeString(postalCode);
	}

	public void setState(String state) {
		this.state = StringUtil.safeString(state);
	}

	public void setStreet(String street) {
		this.street = StringUtil.safeString(street);
	}

	public void setTx(int tx) {
		this.tx = tx;
	}

	public void setTy(int ty) {
		this.ty = ty;
	}

	/**
	 * No range check is made; any int is stored, including values outside the constants above.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setTz(int tz) {
		this.tz = tz;
	}

	/**
	 * Prints fields in a fixed order, each followed by one space, so the result ends with a space
	 * and empty fields show as consecutive spaces.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(this.areaName);
		sb.append(" ");
		sb.append(this.address);
		sb.append(" ");
		sb.append(this.street);
		sb.append(" ");
		sb.append(this.crossStreet);
		sb.append(" ");
		sb.append(this.city);
		sb.append(" ");
		sb.append(this.county);
		sb.append(" ");
		sb.append(this.state);
		sb.append(" ");
		sb.append(this.postalCode);
		sb.append(" ");
		sb.append(this.country);
		sb.append(" ");
		sb.append(this.latitude);
		sb.append(" ");
		sb.append(this.longitude);
		sb.append(" ");
		sb.append(this.freeform);
		sb.append(" ");
		sb.append(this.type);
		sb.append(" ");
		sb.append(this.airport);
		sb.append(" ");
		return sb.toString();
	}

	public void updateLatLon(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
