package com.jalnetec.pal.gps;

/**
 * This interface defines the common part of Position
 */
public interface Position {

    /**
     * Values returned by getPositionType. Callers check this code before casting a Position to a
     * more specific type.
     */
    public final static short POINT_TYPE       = 1;
    public final static short GPS_TYPE         = 2;
    public final static short NETWORK_TYPE     = 3;
    public final static short GEOGRAPHIC_TYPE  = 4;

    /**
     * Returns type of position values, which could be one of the types defined in Position
     */
    public short getPositionType();

    /**
     * Get longitude of Position, it's valid value is [-180, +180]
     * @return double longitude
     */
    public double getLongitude();

    /**
     * Get latitude of Position, it's valid value is [-90, 90]
     * @return double latitude
     */
    public double getLatitude();
}
