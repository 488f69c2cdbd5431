/*
 * Holds one position fix, either decoded from a 19-byte packed record or filled in field by field
 * through setters, and exposes it through the GPSPosition interface. The byte constructor scales
 * fixed-point integers into doubles and maps all-ones sentinels to "absent" values. The setters
 * for time, position, heading, speed, altitude and uncertainty drop rawData, so rawData stays
 * non-null only until one of those fields changes. The value -999.0 in heading, latitude and
 * longitude marks a missing value; getValid, isHeadingGood, isValidLatLon and isValidLocation test
 * for it. clear() returns an instance to that empty state.
 */
package com.jalnetec.nb.data;

import com.jalnetec.nb.NBException;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.util.MathUtil;

import sdk.PositionCodec;

public class GPSPositionData implements GPSPosition {
	private int altitude;
	private boolean altitudeAvailable;
	/**
	 * -999.0 means no heading; getValid and isHeadingGood treat any other value as a known
	 * heading.
	 */
	private double heading = -999.0D;
	private double latitude;
	private long lastUpdateTime;
	private double longitude;
	/**
	 * Record this instance was decoded from, held by reference; null when built empty or once a
	 * setter for a decoded-related field runs.
	 */
	private byte[] rawData;
	private double speed;
	private boolean speedAvailable;
	private long status;
	private long time;
	private double uncertaintyAngle;
	private double uncertaintyAxis;
	private double uncertaintyMag;
	private double uncertaintyPerp;
	/**
	 * Bit mask built from the VALID_ constants; only setValid writes it, and getValid adds derived
	 * bits on top of it.
	 */
	private int valid;
	private String locationMethod;
	/**
	 * Each flag is a distinct power of two so the flags can be combined with | in valid.
	 */
	private static final int VALID_TIME = 1;
	private static final int VALID_POSITION = 2;
	private static final int VALID_ALTITUDE = 4;
	private static final int VALID_HEADING = 8;
	private static final int VALID_SPEED = 16;
	private static final int VALID_UNCERTAINTY = 32;
	private static final int VALID_STATUS = 64;
	private static final int VALID_LOCATION_METHOD = 128;
	private static final int VALID_FLAG_LAST = 256;
	private static final int VALID_MASK_EXTRA = 512;

	public GPSPositionData() {
		clear();
	}
	
	/**
	 * Field-by-field copy; rawData is assigned, not cloned, so both instances share the same byte
	 * array.
	 */
	public GPSPositionData(GPSPositionData gpsPositionData) {
		this.altitudeAvailable = gpsPositionData.altitudeAvailable;
		this.speedAvailable = gpsPositionData.speedAvailable;
		this.altitude = gpsPositionData.altitude;
		this.heading = gpsPositionData.heading;
		this.latitude = gpsPositionData.latitude;
		this.longitude = gpsPositionData.longitude;
		this.speed = gpsPositionData.speed;
		this.time = gpsPositionData.time;
		this.lastUpdateTime = gpsPositionData.lastUpdateTime;
		this.status = gpsPositionData.status;
		this.valid = gpsPositionData.valid;
		this.uncertaintyMag = gpsPositionData.uncertaintyMag;
		this.uncertaintyAngle = gpsPositionData.uncertaintyAngle;
		this.uncertaintyAxis = gpsPositionData.uncertaintyAxis;
		this.uncertaintyPerp = gpsPositionData.uncertaintyPerp;
		this.rawData = gpsPositionData.rawData;
		this.locationMethod = gpsPositionData.locationMethod;
	}
	
	/**
	 * Decodes a 19-byte record: time from an int at offset 0, latitude and longitude from ints at
	 * 4 and 8, heading and speed from shorts at 12 and 14, and three one-byte uncertainty codes at
	 * 16, 17 and 18. Any other length raises NBException with NE_INVAL.
	 */
	public GPSPositionData(byte[] bytes) throws NBException {
		// 16 + 2 + 1 = 19, exactly the size the reads below need, since the last byte read is at
		// index 18.
		if (bytes.length != 16 + VALID_POSITION + VALID_TIME) {
			throw new NBException(NBException.NE_INVAL);
		}
		this.rawData = bytes;
		this.time = MathUtil.bytesToInt(this.rawData, 0);
		// Latitude and longitude are the raw ints multiplied by a constant scale factor; a raw 0
		// gives 0.0.
		this.latitude = (5.36441803e-06D * MathUtil.bytesToInt(this.rawData, 4));
		this.longitude = (5.36441803e-06D * MathUtil.bytesToInt(this.rawData, 8));
		short temp = MathUtil.bytesToShort(this.rawData, 12);
		// A short of -1 (all bits set) means the heading is absent and is stored as -999.0, so
		// getValid leaves VALID_HEADING clear; otherwise each unit is 0.3515625, e.g. 256 gives
		// 90.0.
		if (temp == -1) {
			this.heading = -999.0D;
		} else {
			this.heading = (temp * 0.3515625D);
		}
		temp = MathUtil.bytesToShort(this.rawData, 14);
		// -1 means the speed is absent and becomes 0.0; otherwise the value is in quarter units,
		// e.g. 40 gives 10.0. speedAvailable is not set here, so isSpeedAvailable stays false for
		// decoded fixes.
		if (temp == -1) {
			this.speed = 0.0D;
		} else {
			this.speed = (temp * 0.25D);
		}
		byte temp2 = this.rawData[16];
		// Bytes are signed, so only 0xFF equals -1, which yields -1.0. Other values scale by
		// 5.625, e.g. 16 gives 90.0, and bytes 0x80 to 0xFE come out negative.
		if (temp2 == -1) {
			this.uncertaintyAngle = -1.0D;
		} else {
			this.uncertaintyAngle = (temp2 * 5.625D);
		}
		temp2 = this.rawData[17];
		if (temp2 == -1) {
			this.uncertaintyAxis = -1.0D;
		} else {
			// The axis and perpendicular codes go through PositionCodec, with -1 again meaning
			// unknown.
			this.uncertaintyAxis = PositionCodec.decodeUncertainty(temp2);
		}
		// 16 + 2 is offset 18, the last byte of the record.
		temp2 = this.rawData[(16 + VALID_POSITION)];
		if (temp2 == -1) {
			this.uncertaintyPerp = -1.0D;
		} else {
			this.uncertaintyPerp = PositionCodec.decodeUncertainty(temp2);
		}
	}

	/**
	 * Resets to the empty state: latitude, longitude and heading become -999.0 and valid becomes
	 * 0, so isValidLatLon and isValidLocation return false. rawData and locationMethod are left
	 * unchanged.
	 */
	public void clear() {
		this.altitudeAvailable = false;
		this.speedAvailable = false;
		this.altitude = 0;
		this.heading = -999.0D;
		this.latitude = -999.0D;
		this.longitude = -999.0D;
		this.speed = 0.0D;
		this.time = 0L;
		this.lastUpdateTime = 0L;
		this.status = 0L;
		this.valid = 0;
		this.uncertaintyMag = 0.0D;
		this.uncertaintyAngle = 0.0D;
		this.uncertaintyAxis = 0.0D;
		this.uncertaintyPerp = 0.0D;
	}

	public GPSPosition copy() {
		return new GPSPositionData(this);
	}

	/**
	 * Overloads rather than overrides Object.equals, so code calling equals(Object) does not reach
	 * it. Two fixes match when both are GPSPositionData with equal time, latitude and longitude;
	 * other fields are ignored, and any other GPSPosition type gives false.
	 */
	public boolean equals(GPSPosition gpsPosition) {
		boolean equal = false;
		if ((gpsPosition instanceof GPSPositionData)) {
			GPSPositionData gpsData = (GPSPositionData) gpsPosition;
			if ((gpsData.time == this.time) && (gpsData.latitude == this.latitude) && (gpsData.longitude == this.longitude)) {
				equal = true;
			}
		}
		return equal;
	}

	public int getAltitude() {
		return this.altitude;
	}

	public double getHeading() {
		return this.heading;
	}

	public long getLastUpdateTime() {
		return this.lastUpdateTime;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public String getLocationMethod() {
		return this.locationMethod;
	}

	public double getLongitude() {
		return this.longitude;
	}

	/**
	 * Fixed type code for this class; GeographicLocationPosition returns 4.
	 */
	public short getPositionType() {
		return 2;
	}

	public double getSpeed() {
		return this.speed;
	}

	public long getStatus() {
		return this.status;
	}

	public long getTime() {
		return this.time;
	}

	public double getUncertaintyAngle() {
		return this.uncertaintyAngle;
	}

	public double getUncertaintyAxis() {
		return this.uncertaintyAxis;
	}

	public double getUncertaintyMag() {
		return this.uncertaintyMag;
	}

	public double getUncertaintyPerp() {
		return this.uncertaintyPerp;
	}

	/**
	 * Time and position bits are always reported whatever valid holds, while the heading, altitude
	 * and speed bits come from current values. Example: valid 0, heading 90.0 and speed set gives
	 * 1|2|8|16 = 27.
	 */
	public int getValid() {
		int i = this.valid | VALID_TIME | VALID_POSITION;
		if (this.heading != -999.0D) {
			i |= VALID_HEADING;
		}
		if (isAltitudeAvailable()) {
			i |= VALID_ALTITUDE;
		}
		if (isSpeedAvailable()) {
			i |= VALID_SPEED;
		}
		return i;
	}

	/**
	 * Always false for this class.
	 */
	public boolean isActive() {
		return false;
	}

	public boolean isAltitudeAvailable() {
		return this.altitudeAvailable;
	}

	/**
	 * The heading counts only when it is present, speed was set through setSpeed, and speed is
	 * strictly above minSpeed; an equal speed fails.
	 */
	public boolean isHeadingGood(double minSpeed) {
		return (this.heading != -999.0D) && (isSpeedAvailable()) && (getSpeed() > minSpeed);
	}

	public boolean isSpeedAvailable() {
		return this.speedAvailable;
	}

	public boolean isValidLatLon() {
		return (this.latitude != -999.0D) && (this.longitude != -999.0D);
	}

	/**
	 * Unlike getValid, reads the stored valid field directly, so the time and position bits must
	 * both have been passed to setValid. Example: setValid(3) with latitude and longitude set
	 * gives true, and setValid(1) gives false.
	 */
	public boolean isValidLocation() {
		return (this.latitude != -999.0D) && (this.longitude != -999.0D) && ((this.valid & VALID_TIME) != 0) && ((this.valid & VALID_POSITION) != 0);
	}

	/**
	 * Marks altitude as known; only clear() marks it unknown again.
	 */
	public void setAltitude(int altitude) {
		this.altitude = altitude;
		this.altitudeAvailable = true;
		this.rawData = null;
	}

	public void setHeading(double heading) {
		this.heading = heading;
		this.rawData = null;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
		this.rawData = null;
	}

	public void setLocationMethod(String method) {
		this.locationMethod = method;		
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
		this.rawData = null;
	}

	/**
	 * Marks speed as known, which isHeadingGood and getValid rely on; only clear() marks it
	 * unknown again.
	 */
	public void setSpeed(double speed) {
		this.speed = speed;
		this.speedAvailable = true;
		this.rawData = null;
	}

	public void setStatus(long status) {
		this.status = status;
	}

	public void setTime(long time) {
		this.time = time;
		this.rawData = null;
	}

	public void setUncertaintyAngle(double uncertaintyAngle) {
		this.uncertaintyAngle = uncertaintyAngle;
		this.rawData = null;
	}

	public void setUncertaintyAxis(double uncertaintyAxis) {
		this.uncertaintyAxis = uncertaintyAxis;
		this.rawData = null;
	}

	public void setUncertaintyMag(double uncertaintyMag) {
		this.uncertaintyMag = uncertaintyMag;
		this.rawData = null;
	}

	public void setUncertaintyPerp(double uncertaintyPerp) {
		this.uncertaintyPerp = uncertaintyPerp;
		this.rawData = null;
	}

	public void setValid(int valid) {
		this.valid = valid;
	}

	/**
	 * Speed and altitude appear only when set; uncertaintyPerp and lastUpdateTime are not printed.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Fix at " + this.time);
		sb.append(",lat=" + this.latitude);
		sb.append(",lon=" + this.longitude);
		sb.append(",heading=" + this.heading);
		if (this.speedAvailable) {
			sb.append(",speed=" + this.speed);
		}
		if (this.altitudeAvailable) {
			sb.append(",altitude=" + this.altitude);
		}
		sb.append(",status=" + this.status);
		sb.append(",valid=" + this.valid);
		sb.append(",uncertaintyMag=" + this.uncertaintyMag);
		sb.append(",uncertaintyAngle=" + this.uncertaintyAngle);
		sb.append(",uncertaintyAxis=" + this.uncertaintyAxis);
		sb.append(",locationMethod=" + this.locationMethod);
		return sb.toString();
	}

}
