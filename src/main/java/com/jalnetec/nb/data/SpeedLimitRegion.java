/*
 * Shared constants for speed limit alerts: short zone type codes, the two warning kinds, and the
 * alert reset interval in milliseconds.
 */
package com.jalnetec.nb.data;

public interface SpeedLimitRegion {

    public final static String ZONE_TYPE_SCHOOL = "sz";
    public final static String ZONE_TYPE_CONSTRUCTION = "cz";
    public final static String ZONE_TYPE_ENHANCED = "ez";
    public final static String ZONE_TYPE_UNKNOWN = "unknown";

    public final static int WARNING_TYPE_TONE = 0;
    public final static int WARNING_TYPE_CAUTION = 1;

    //Fixed time interval of 60 seconds.
    public final static int SPEED_ALERT_RESET_INTERVAL = 60000;
}
