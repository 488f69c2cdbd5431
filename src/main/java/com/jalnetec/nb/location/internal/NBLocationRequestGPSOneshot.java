/*
 * Requests exactly one GPS fix, with no network source, no cached-fix check and no base timer. The
 * accurate SGPS timeout is passed straight to getOneFix as its limit, and the listener gets 9031
 * when no helper exists or the fix request is refused.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.location.NBLocationListener;

/**
 * This Class implemented the Oneshot location request requesting for one fix
 * only it does not track you.
 */
public class NBLocationRequestGPSOneshot extends NBLocationRequest
{
	/** GPS location listener */
	private NBLocationListener gpsListener = null;

	boolean initialized = false;

	/**
	 * Constructor
	 */
	public NBLocationRequestGPSOneshot(NBLocationListener nblistener)
	{
		super(nblistener);
		gpsListener = new OneshotGpsListener(this);
		// mDelay here is the GPS fix limit, not a timer delay, since start never calls startTimer.
		mDelay = get_TSGPS3_TIME();
	}

	private boolean checkGpsAvailable()
	{
		boolean bFlag = false;
		try
		{
			GPSLocationProviderHelper glocationProvider = GPSLocationProviderHelper
				.getInstance(null);
			if (glocationProvider != null)
			{
				glocationProvider = GPSLocationProviderHelper.getInstance(null);
			}
			// True unless getInstance throws; a null helper passes here and is handled in start.
			bFlag = true;
		}
		catch (Exception exception)
		{
			return false;
		}
		return bFlag;
	}

	public boolean start()
	{
		mbTracking = false;
		boolean bFlag = checkGpsAvailable();
		if (bFlag)
		{
			GPSLocationProviderHelper glocationProvider = GPSLocationProviderHelper
				.getInstance(null);
			if (glocationProvider != null)
			{
				bFlag = glocationProvider.getOneFix(gpsListener, mDelay);
			}
			else
			{
				bFlag = false;
			}
			if (!bFlag)
			{
				if (mListener != null)
				{
					mListener.onLocationError(9031);
				}
				bFlag = false;
			}
		}
		return bFlag;
	}
}
