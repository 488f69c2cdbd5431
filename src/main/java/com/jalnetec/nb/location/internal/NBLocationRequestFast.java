/*
 * Runs a fast location request: a cached fix within the fast SGPS age is reported at once;
 * otherwise a network fix is always requested, and a GPS fix is requested only when GPS is warm.
 * The base timer bounds the whole request by the network location timeout, while a second timer,
 * DoGPSFixTimer, bounds the GPS attempt by the fast SGPS timeout. When that GPS timer fires, GPS
 * is marked failed and the cached fix is reported, or UpdateError runs, which notifies only if the
 * network has failed too.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.pal.location.INetworkLocationListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fast location request: a short GPS fix attempt run together with a network
 * location request.
 */
public class NBLocationRequestFast extends NBLocationRequest
{

	/** Timer to check if GPS is taking too long */
	private Timer gpsFixTimer = null;

	/** GPS location listener */
	private NBLocationListener gpsListener = null;

	/** Netowrk location listener */
	private INetworkLocationListener networkListener = null;

	/**
	 * Constructor Wrap the listener with an adapter
	 * 
	 */
	public NBLocationRequestFast(NBLocationListener nblistener)
	{
		super(nblistener);
		gpsListener = new FastGpsListener(this);
		networkListener = new FastNetworkListener(this);
		mDelay = get_TWF1_TIME();
	}

	/**
	 * Initialize the NetworkProvider
	 */
	private boolean initNetworkProvider()
	{
		boolean bFlag = true;
		try
		{
			GPSLocationProviderHelper glocationProvider = GPSLocationProviderHelper
				.getInstance(null);
			mNetworkProvider = super.getNetworkLocationProvider();
			if (mNetworkProvider == null || glocationProvider == null)
			{
				bFlag = false;
			}
			else
			{
				mNetworkProvider.Init(networkListener, get_API_KEY());
			}
		}
		catch (Exception e)
		{
			bFlag = false;
		}
		return bFlag;
	}

	/**
	 * Timer task used to catch GPS fix timeouts
	 */
	public class DoGPSFixTimer extends TimerTask
	{
		public void run()
		{
			cancelGpsFixTimer();
			// Set before UpdateError so the base check of both failure flags can pass.
			mbGPSLocationFailed = true;
			if (mLastLocationFix != null)
			{
				// mLastLocationFix is whatever getRecentResult loaded in start, which may be older
				// than the fast age.
				updateLocation(mLastLocationFix);
			}
			else
			{
				UpdateError(9031);
			}
		}

	}

	private void startGpsFixTimer()
	{
		gpsFixTimer = new java.util.Timer();
		gpsFixTimer.schedule(new DoGPSFixTimer(), get_TSGPS1_TIME());
	}

	private void cancelGpsFixTimer()
	{
		if (gpsFixTimer != null)
		{
			gpsFixTimer.cancel();
			gpsFixTimer = null;
		}
	}

	/**
	 * Cancel all outstanding tasks
	 */
	public boolean cancel()
	{
		cancelGpsFixTimer();
		GPSLocationProviderHelper glocationProvider = GPSLocationProviderHelper
			.getInstance(null);
		if (glocationProvider != null)
		{
			// The GPS request was made with the adapter, so it is released here before the base
			// cancel handles mListener.
			glocationProvider.cancelLocationRequest(gpsListener);
		}
		return super.cancel();
	}

	/**
	 * Start the request
	 */
	public boolean start()
	{
		boolean bFlag = true;
		if (this.getRecentResult(this.get_SGPS1_TIME()))
			return true;

		bFlag = initNetworkProvider();
		if (!bFlag)
			return bFlag;

		startTimer();

		boolean bgpsFix = false;
		GPSLocationProviderHelper glocationProvider = GPSLocationProviderHelper.getInstance(null);
		if (glocationProvider != null)
		{
			if (glocationProvider.isEnabled())
			{
				if (glocationProvider.isGpsWarm())
				{
					if (glocationProvider != null)
					{
						bgpsFix = glocationProvider.getOneFix(gpsListener, get_TSGPS1_TIME());
						// Started whether or not getOneFix accepted the request.
						startGpsFixTimer();
					}
					else
					{
						mbGPSLocationFailed = true;
					}
				}
				else
				{
					mbGPSLocationFailed = true;
					// Cold GPS is not tried; the listener only gets the warmup state change and
					// the network request carries on.
					warmup();
				}
			}
			else
			{
				mbGPSLocationFailed = true;
			}
		}
		else
		{
			mbGPSLocationFailed = true;
		}

		boolean bnetworkFix = false;
		// Unlike the normal and accurate requests, no wifi scan is asked for first.
		bnetworkFix = mNetworkProvider.requestLocationFix();

		if (!(bgpsFix || bnetworkFix))
		{
			if (mListener != null)
			{
				mListener.onLocationError(9030);
			}
			bFlag = false;
		}
		else
		{
			bFlag = true;
		}

		return bFlag;
	}

}
