package com.jalnetec.pal.gps;

import com.jalnetec.pal.location.NBLocation;

/**
 * This interface monitors the GPS status.
 */
public interface IGPSStatusMonitor {

    /**
     * This method finalizes the monitor.
     */
    public void destroy();

    /**
     * This method returns if this device GPS supported.
     * 
     * @return true if The GPS is supported. false if The GPS is not supported.
     */
    public boolean isEnabled();

    /**
     * This method returns the GPS status.
     * 
     * @return int STATE_UNDEFINED = 0; STATE_INITIALIZE_PENDING = 1; STATE_DESTROY_PENDING =
     *         2; STATE_INITIALIZED = 3; STATE_TRACKING_NETWORK = 4; STATE_TRACKING_GPS = 5;
     *         STATE_SUSPENDED = 6; STATE_RESUME = 7; STATE_TEMPORARILY_UNAVAILABLE = 8;
     *         STATE_OUT_OF_SERVICE = 9;
     */
    public int getGpsStatus();

    /**
     * This method gets maximum number of satellits supported.
     * 
     * @return The maximum number of the observed satellites
     */
    public int getMaxSatellites();

    /**
     * This method returns time (in millisecond) so far after last fix.
     * 
     * @return long The milliseconds after last fix
     */
    public long getTimeSinceLastFix();

    /**
     * This method returns the last fix provided to this adapter.
     * 
     * @return NBLocation The last NBLocation provided.
     */
    public NBLocation getLastLocationFix();


    /**
     * This method sets the last location fix to this adapter.
     */
    public void setLastLocationFix(NBLocation location);

    /**
     * This method returns true if the GPS device is warm and ready to produce location
     * fixes in near future.
     * 
     * @return boolean device GPS is ready to give location values
     */
    public boolean isGpsWarm();
}
