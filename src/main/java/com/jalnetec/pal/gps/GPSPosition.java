package com.jalnetec.pal.gps;

/**
 * This interface PAL spec for GPS Position
 *
 * @see com.jalnetec.pal.gps.Position
 */
public interface GPSPosition extends Position {

    /**
     * Sentinel for an unknown latitude or longitude; it lies outside both valid coordinate ranges,
     * so it cannot collide with a real fix.
     */
    public final static double INVALID_LATLON = -999.0;

    /**
     * Sentinel for an unknown heading; it lies outside the 0 to 360 degree range that a real
     * heading uses.
     */
    public final static double INVALID_HEADING = -999.0;

    public final static int GPS_PACKED_LENGTH = 19;

    /**
     * Scale factor for packed angle values; a raw count multiplied by this gives degrees.
     */
    public final static double ANGLE_SCALE       = 5.36441803e-06;

    /**
     * One heading step is 360 / 1024 = 0.3515625 degrees, so a raw value of 256 decodes to 90
     * degrees.
     */
    public final static double HEADING_SCALE     =
            360.0 / ((double)(1 << 10));

    public final static double SPEED_SCALE       = 0.25;

    /**
     * One uncertainty-angle step is 360 / 64 = 5.625 degrees, so a raw value of 16 decodes to 90
     * degrees.
     */
    public final static double UNC_ANG_SCALE     = 360.0 / ((double)(1 << 6));

    /**
     * Indexed by a packed uncertainty code. Codes 0 to 29 grow by alternating factors of 1.5 and
     * about 1.33, so 0 gives 0.5 and 29 gives 12288. The last two entries are negative markers
     * rather than magnitudes, so check for negative results before using one as a distance.
     */
    public final static double[] UNC_DECODE_TABLE
    = { 0.5, 0.75, 1.0, 1.5, 2.0, 3.0, 4.0, 6.0, 8.0, 12.0, 16.0,
                24.0, 32.0, 48.0, 64.0, 96.0, 128.0, 192.0, 256.0,
                384.0, 512.0, 768.0, 1024.0, 1536.0, 2048.0, 3072.0,
                4096.0, 6144.0, 8192.0, 12288.0, -1, -2 };

    /**
     * Get last update time for GPSPosition
     * @return long last update time
     */
    public long getLastUpdateTime();

    /**
     * Get time of fix for GPSPosition
     * @return last fix time
     */
    public long getTime();

    public double getHeading();

    public double getSpeed();

    public int getAltitude();

    public String getLocationMethod();

    /**
     * Overloads Object.equals rather than overriding it. Collections and hash lookups still use
     * the Object version.
     */
    public boolean equals(GPSPosition position);

    public double getUncertaintyMag();

    public double getUncertaintyPerp();

    public double getUncertaintyAxis();

    public double getUncertaintyAngle();

    /**
     * Gps validation status is the OR of the following status value
     * 6 LSB is valid status, rest is reversed;
     * |31        8 7|6          0|
     * | Reversed   |Valid status |
     *
     * Bit 0x01:	Latitude valid-
     *                            0:	valid
     *                            1:	invalid
     * Bit 0x02:	Longitude valid-
     *                            0:	valid
     *                            1:	invalid
     * Bit 0x04:	Altitude valid-
     *                            0:	valid
     *                            1:	invalid
     * Bit 0x08:	Heading valid-
     *                            0:	valid
     *                            1:	invalid
     * Bit 0x10:	Horizontal velocity valid-
     *                            0:	valid
     *                            1:	invalid
     * Bit 0x20:	UTC Offset invalid-
     *                            0:	valid
     *                            1:	invalid
     *
     * Bit 0x40:	Satellite count invalid-
     *                            0:	valid
     *                            1:	invalid
     *
     * Bit 0x80:	Accuracy invalid
     *                            0:  valid
     *                            1:  invalid
     *
     * Bit 0x100:   Source type
     *                            0:  MobileID
     *                            1:  Cell ID fix
     * Bit 0x200:   Bucket type
     */
    public int getValid();

    /**
     * Carries a long status; the bit layout documented below belongs to getValid, not to this
     * value.
     */
    public long getStatus();

    /**
     * Is fix a valid?
     * @return fix is valid
     */
    public boolean isValidLocation();

    /**
     * Is speed value(velocity)valid
     * @return speed value(velocity)is valid
     */
    public boolean isSpeedAvailable();

    /**
     * Is altitude valid
     * @return altitude valid
     */
    public boolean isAltitudeAvailable();

    /**
     * this fix represents an active tracking state or an old stored fix
     *
     * @return boolean active
     */
    public boolean isActive();

    /**
     * this fix reports valid latitude and longitude
     *
     * @return boolean latitude and longitude  is valid
     */
    public boolean isValidLatLon();

    /**
     * Use to check bearing is valid or not of this GPSPostion object
     *
     * @return boolean
     */
    public boolean isHeadingGood(double speed);

    /**
     * Clear GPSPosition value
     */
    public void    clear();

    /**
     * Create a deep copy of this GPSPosition
     * @return a copy of GPSPositoin
     */
    public GPSPosition copy();

    /**
     * Set time of fix of GPSPostion
     * @param time time of fix
     */
    public void setTime(long time);

    /**
     * Set last update time of GPSPostion
     * @param time last update time
     */
    public void setLastUpdateTime(long time);

    /**
     * Set longitude of GPSPosition
     * @param longitude longitude value of GPSPostion
     */
    public void setLongitude(double longitude);

    /**
     * Set latitude of GPSPosition
     * @param latitude latitude value of GPSPostion
     */
    public void setLatitude(double latitude);

    /**
     * Headings outside 0 to 360 are expected to use INVALID_HEADING.
     */
    public void setHeading(double heading);

    public void setSpeed(double speed);

    public void setAltitude(int altitude);

    /**
     * Takes the full bit set described on getValid. It replaces all flags at once rather than
     * merging them.
     */
    public void setValid(int valid);

    public void setStatus(long status);

    public void setLocationMethod(String locationMethod);

    public void setUncertaintyMag(double unc_mag);

    public void setUncertaintyPerp(double unc_perp);

    public void setUncertaintyAxis(double unc_axis);

    public void setUncertaintyAngle(double unc_angle);
}
