/*
 * Mutable value object carrying one location fix, from GPS or the network, as handed to the GPS
 * and network location listeners. Its valid field is a bit set built from the VALID_ constants,
 * telling which measurements can be used. locationType holds one of the FIX_TYPE_ values. The
 * setters check neither field.
 */
package com.jalnetec.pal.location;

public class NBLocation {

	/**
	 * Flags are OR-ed into valid. A fix with only latitude and longitude known has valid =
	 * VALID_LATITUDE | VALID_LONGITUDE = 3, and a flag is tested with (getValid() & flag) != 0.
	 */
	public final static int VALID_NONE                 = 0;
	public final static int VALID_LATITUDE             = 1 << 0;
	public final static int VALID_LONGITUDE            = 1 << 1;
	public final static int VALID_ALTITUDE             = 1 << 2;
	public final static int VALID_HEADING              = 1 << 3;
	public final static int VALID_HORIZONTAL_VELOCITY  = 1 << 4;
	public final static int VALID_UTC_OFFSET           = 1 << 5;
	public final static int VALID_SATELLITE_COUNT      = 1 << 6;
	public final static int VALID_ACCURACY             = 1 << 7;
	public final static int VALID_SOURCE_TYPE          = 1 << 8;
    public final static int VALID_CELL_ID_FIX_USED     = 1 << 9;

	/**
	 * Values for locationType, telling whether the fix came from GPS or the network.
	 */
	public final static int FIX_TYPE_UNDEFINED      = 0;
	public final static int FIX_TYPE_GPS            = 1;
	public final static int FIX_TYPE_NETWORK        = 2;

	private double latitude;
	private double longitude;
	private double heading;
	private double altitude;
	private double horizontalVelocity;
	private int numberOfSatellites;
	private long gpsTime;
	private int status;
	private int valid;
	private int accuracy;
	private int locationType;
	/**
	 * The no-argument constructor sets this to the empty string, so objects built that way never
	 * start with null here.
	 */
	private String locationSourceType;


	public NBLocation() {
		altitude = 0.0;
		gpsTime = 0;
		heading = 0.0;
		horizontalVelocity = 0.0;
		latitude = 0.0;
		longitude = 0.0;
		numberOfSatellites = 0;
		status = 0;
		valid = 0;
		accuracy = 0;
		locationType = FIX_TYPE_UNDEFINED;
		locationSourceType = "";
	}

	/**
	 * Copy constructor
	 * @param location copy of NBLocation
	 */
	public NBLocation(NBLocation location) {
		// With a null argument nothing is copied and every field keeps its Java default. That
		// leaves locationSourceType null, not the empty string the no-argument constructor sets.
		if (location != null) {
			this.altitude = location.getAltitude();
			this.gpsTime = location.getGpsTime();
			this.heading = location.getHeading();
			this.horizontalVelocity = location.getHorizontalVelocity();
			this.latitude = location.getLatitude();
			this.longitude = location.getLongitude();
			this.numberOfSatellites = location.getNumberOfSatellites();
			this.status = location.getStatus();
			this.valid = location.getValid();
			this.accuracy = location.getAccuracy();
			this.locationType = location.getLocationType();
			// The String reference is shared, but strings are immutable, so later setter calls on
			// either object do not affect the other.
			this.locationSourceType = location.getLocationSourceType();
		}
	}

	public int getAccuracy() {
		return accuracy;
	}

	public double getAltitude() {
		return altitude;
	}

	public long getGpsTime() {
		return gpsTime;
	}

	public double getHeading() {
		return heading;
	}

	public double getHorizontalVelocity() {
		return horizontalVelocity;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getLocationSourceType() {
		return locationSourceType;
	}

	public int getLocationType() {
		return locationType;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getNumberOfSatellites() {
		return numberOfSatellites;
	}

	public int getStatus() {
		return status;
	}

	public int getValid() {
		return valid;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public void setGpsTime(long gpsTime) {
		this.gpsTime = gpsTime;
	}

	public void setHeading(double heading) {
		this.heading = heading;
	}

	public void setHorizontalVelocity(double horizontalVelocity) {
		this.horizontalVelocity = horizontalVelocity;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLocationSourceType(String locationSourceType) {
		this.locationSourceType = locationSourceType;
	}

	public void setLocationType(int locationType) {
		this.locationType = locationType;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setNumberOfSatellites(int numberOfSatellites) {
		this.numberOfSatellites = numberOfSatellites;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Replaces the whole bit set; to add one flag, pass getValid() | flag.
	 */
	public void setValid(int valid) {
		this.valid = valid;
	}

}
