package com.jalnetec.pal.gps;

import com.jalnetec.pal.location.NBLocation;

/**
 * This interface defines a provider of GPS location fixes.
 */

public interface IGPSLocationProvider {
    
    /**
     * State codes reported to IGPSLocationListener.providerStateChanged; listeners compare against
     * these literal values, so keep the numbers stable.
     */
    public static final int STATE_UNDEFINED           = 0;
    public static final int STATE_INITIALIZE_PENDING  = 1; 
    public static final int STATE_DESTROY_PENDING     = 2;
    public static final int STATE_INITIALIZED         = 3; 
    public static final int STATE_TRACKING_NETWORK    = 4;
    public static final int STATE_TRACKING_GPS        = 5;
    public static final int STATE_SUSPENDED           = 6;
    public static final int STATE_RESUME              = 7;
    public static final int STATE_TEMPORARILY_UNAVAILABLE = 8;
    public static final int STATE_OUT_OF_SERVICE      = 9;

    /**
     * Error codes passed to IGPSLocationListener.onLocationError. Listeners match on these
     * numbers, and 2000 sits apart from the 9000 range used for GPS errors.
     */
    public static final int ERROR9001                 = 9001;
    public static final int ERROR_NETWORK_ERROR2000   = 2000;
    public static final int ERROR_GPS_TIMEOUT         = 9031;
    public static final int ERROR_GPS_TURNED_OFF      = 9033;

    /**
     * This will init the provider and will set the
     * IGPSLocationListener callback interface.
     */
    public boolean init(IGPSLocationListener gpsLocationListener);
    
    
    /**
     * This will Call for one location fix.
     */
    public boolean requestLocationFix();

    /**
     * This will stop Location fix 
     */
    public boolean stopLocationFix();

    /**
     * This will get the last location fix received up to now.
     * 
     * @return NBLocation the last location
     */
    public NBLocation getLastLocationFix();


    /**
     * This will get the status of the GPS device
     * @return the GPS status
     */
    public int getGpsStatus();
    
    
    /**
     * This method finalizes the provider and cleans up its listener.
     */
    public void destroy();

    
    /**
     * This method returns if this device GPS supported.
     * @return true if The GPS is supported.
     * 		   false if The GPS is not supported.
     */
    public boolean isEnabled();

    /**
     * This method returns true if the GPS device is warm and ready to produce location
     * fixes in near future.
     */
    public boolean isGpsWarm();

    /**
     * This method returns number of satellites observed.
     * @return The number of the observed satellites
     */
    public int getNumberOfSatellites();

    /**
     * This method returns time (in millisecond) so far after last fix.
     * @return long The milliseconds after last fix
     */
    public long getTimeSinceLastFix();

    /**
     * This method returns whether the system allows mock locations.
     * @return result
     */
    public boolean systemAllowMockLocation();

    /**
     * Requests a single location fix.
     * @param timeout the timeout for the fix
     */
    public void getOneFix(long timeout);
}
