package com.jalnetec.pal.location;

/**
 * This interface provides a mechanism to register a listener that returns the Network location or Cell ID location
 */
public interface INetworkLocationListener 
{
	
	/** 
	 * This method is called to inform of the new network location.
	 * @param location This is the new Cellid location
	 */
    public void locationUpdated(NBLocation location);
    
    /**
     * This method is called to inform the provider state change.
     * @param state This informs the current state of the provider. 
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
     * Returns the errorCode when error encountered
     * @param errorCode the error code
     */
    public void onLocationError(int errorCode);

}
