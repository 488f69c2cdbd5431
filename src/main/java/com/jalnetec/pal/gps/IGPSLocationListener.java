package com.jalnetec.pal.gps;

import com.jalnetec.pal.location.NBLocation;

/**
 * This interface defines the callback function that needs to be implemented by
 * the class that wants to be informed of the GPS location events.
 */

public interface IGPSLocationListener {

    /** 
     * This method is called to inform of the new gps location.
     * @param location This is the new gps location
     */
    public void locationUpdated(NBLocation location);
    
    /**
     * This method is called to inform the GPS provider state change.
     * @param state This informs the current state of the GPS provider. 
     *        The possible values are:
     *        STATE_UNDEFINED           = 0;
     *        STATE_INITIALIZE_PENDING  = 1; 
     *        STATE_DESTROY_PENDING     = 2;
     *        STATE_INITIALIZED         = 3; 
     *        STATE_TRACKING_NETWORK    = 4;
     *        STATE_TRACKING_GPS        = 5;
     *        STATE_SUSPENDED           = 6;
     *        STATE_RESUME              = 7;
     *        STATE_TEMPORARILY_UNAVAILABLE = 8;
     *        STATE_OUT_OF_SERVICE      = 9;
     */
    public void providerStateChanged(int state);
   
    /** 
     * This method is called to inform of the GPS errors.
     * @param errorCode This is the error described by the following codes:
     *        ERROR9001                 9001;
     <br><br>  ERROR_NETWORK_ERROR2000     2000;
     <br><br>  ERROR_GPS_TIMEOUT           9031; 
     <br><br>  ERROR_GPS_TURNED_OFF        9033;
     */
    public void onLocationError(int errorCode);

    /**
     * This method is called to inform when critical errors occur on the GPS.
     * 
     * @param errorCode The critical error code
     */
    public void onLocationCriticalError(int errorCode);

}
