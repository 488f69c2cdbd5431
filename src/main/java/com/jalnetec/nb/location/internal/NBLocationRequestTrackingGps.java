package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.location.NBLocationListener;

/**
 * Tracking request that uses only the GPS provider.
 */

public class NBLocationRequestTrackingGps extends NBLocationRequest
{
	/**
	 * @param listener listener that receives the tracking updates and errors
	 */
	public NBLocationRequestTrackingGps(NBLocationListener listener) {
		super(listener);
		mDelay = get_TSGPS3_TIME();
	}

	private boolean isGpsAvailable()
	{	
		boolean result = false;

		try {
			GPSLocationProviderHelper gpsProvider = GPSLocationProviderHelper.getInstance(null);
			if (gpsProvider != null) {
				result = true;
			}
		} catch (Exception e) { }

		return result;
	}

  /**
   * Starts GPS tracking for the listener.
   * 
   * @return true if tracking was started
   */
  @Override
  public boolean start()
  {	
      mbTracking = true;
  	// Availability means only that the GPS helper instance exists.
  	boolean canStart = isGpsAvailable();

		if (canStart) {
			GPSLocationProviderHelper gpsProvider = GPSLocationProviderHelper.getInstance(null);
			
			// Here the user listener is passed straight to the GPS helper, so fixes reach it
			// without an intermediate listener.
			if (gpsProvider == null || gpsProvider == null 
					|| !gpsProvider.requestTracking(mListener)) 
			{
				canStart = false;
				if (mListener != null) {
				    
				    // Reported only when GPS was available but requestTracking refused; an
				    // unavailable GPS returns false with no error.
				    mListener
                            .onLocationError(9031);
				}
			} else {
			    canStart = true;
			}
		}
		
		return canStart;
	}
}
