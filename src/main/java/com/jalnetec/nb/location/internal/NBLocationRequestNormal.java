/*
 * Runs a normal location request: a cached fix within the normal SGPS age is reported at once.
 * Otherwise a GPS fix is requested when GPS is warm, and a network fix is always requested,
 * preceded by a wifi scan request when the wifi state is 2. The base timer bounds the whole
 * request by the longer of the network and normal GPS timeouts, and DoGPSFixTimer bounds the GPS
 * attempt by the normal SGPS timeout. cancel stops both local timers and the GPS adapter before
 * the base cancel clears the shared state.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.pal.location.INetworkLocationListener;
import com.jalnetec.pal.wifi.IWifiManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Normal location request: a GPS fix attempt run together with a network
 * location request.
 */
public class NBLocationRequestNormal extends NBLocationRequest
{
	/** Timer to check if GPS is taking too long */
	private Timer networkTimer = null;
	private Timer gpsFixTimer = null;

	boolean gpsFixPending;

	/** GPS location listener */
	private NBLocationListener gpsListener = null;

	/** Netowrk location listener */
	private INetworkLocationListener networkListener = null;

	/**
	 * Constructor Wrap the listener with an adapter
	 *
	 */
	public NBLocationRequestNormal(NBLocationListener nblistener)
	{
		super(nblistener);
		gpsFixPending = false;
		gpsListener = new GpsLocationListenerAdapter(this);
		networkListener = new NetworkLocationListenerAdapter(this);
		// Takes the larger timeout, so with a network timeout of 20000 and a normal SGPS timeout
		// of 30000 the whole request is bounded by 30000.
		mDelay = (get_TWF1_TIME() > get_TSGPS2_TIME()) 
		        ? get_TWF1_TIME() : get_TSGPS2_TIME();
	}

	/**
	 * Initialize the NetworkProvider
	 *
	 * @return true if we have sufficient preconditions for the request to
	 *         proceed
	 *
	 *
	 */
	private boolean initNetworkProvider()
	{
		boolean bFlag = true;
		try
		{
			GPSLocationProviderHelper glocationProvider = GPSLocationProviderHelper.getInstance(null);
			mNetworkProvider = super.getNetworkLocationProvider();
			mNetworkProvider.Init(networkListener, get_API_KEY());
			// A missing GPS helper fails setup as well, and start then returns false before any
			// timer starts.
			if ((mNetworkProvider == null) || (glocationProvider == null))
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

	private void cancelNetworkTimer()
	{
		if (networkTimer != null)
		{
			networkTimer.cancel();
			networkTimer = null;
		}
	}

	private boolean requestNetworkFix()
	{
		boolean bflag = true;
		try
		{
			// A request already in progress is left alone and counts as success; otherwise a fresh
			// provider is chosen and bound to the adapter.
			if ((mNetworkProvider != null) && (mNetworkProvider.isInProgress()))
			{
				return bflag;
			}
			mNetworkProvider = null;
			mNetworkProvider = super.getNetworkLocationProvider();
			mNetworkProvider.Init(networkListener, get_API_KEY());
			if (mNetworkProvider == null)
			{
				return false;
			}
		}
		catch (Exception exception)
		{
			return false;
		}

		bflag = mNetworkProvider.requestLocationFix();
		if (!bflag)
		{
			// UpdateError records 9032 and notifies only once both failure flags are set.
			UpdateError(9032);
			bflag = false;
		}
		return bflag;
	}

	/**
	 * Timer task used to catch GPS fix timeouts
	 */

	public class DoGPSFixTimer extends TimerTask
	{
		public void run()
		{
			cancelGpsFixTimer();
			gpsFixPending = true;
			if (mLastLocationFix != null)
			{
				updateLocation(mLastLocationFix);
			}
			else
			{
				// UpdateError records 9031 and notifies the listener only if both failure flags
				// are already set.
				UpdateError(9031);
			}
		}

	}

	private void startGpsFixTimer()
	{
		// Cancelling first keeps at most one GPS timer alive if this is called again.
		cancelGpsFixTimer();
		gpsFixTimer = new java.util.Timer();
		gpsFixTimer.schedule(new DoGPSFixTimer(), get_TSGPS2_TIME());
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
		// Local timers and the GPS adapter are released first, since the base cancel only knows
		// about its own timer and mListener.
		cancelGpsFixTimer();
		cancelNetworkTimer();
		GPSLocationProviderHelper glocationProvider = GPSLocationProviderHelper.getInstance(null);
		if (glocationProvider != null)
		{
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

		if (getRecentResult(get_SGPS2_TIME()))
			return true;

		bFlag = initNetworkProvider();
		if (!bFlag)
			return bFlag;

		startTimer();
		// gpsFixPending stays true on every path that does not ask GPS for a fix; only the warm
		// path clears it.
		gpsFixPending = true;

		boolean bgpsFix = false;
		boolean bnetworkFix = false;

		GPSLocationProviderHelper glocationProvider = GPSLocationProviderHelper.getInstance(null);
		if (glocationProvider != null)
		{
			if (glocationProvider.isEnabled())
			{
				if (glocationProvider.isGpsWarm())
				{
					gpsFixPending = false;
					bgpsFix = glocationProvider.getOneFix(gpsListener, get_TSGPS2_TIME());
					startGpsFixTimer();
				}
				else
				{
					// Cold GPS is not tried; the listener gets the warmup state change and only
					// the network source remains.
					super.warmup();
					mbGPSLocationFailed = true;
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
		
		IWifiManager wifiManager = super.getWifiManager();
		

		// With no wifi manager the network fix is still requested, just without a wifi scan.
		if (wifiManager != null)
		{
			if (wifiManager.getWifiState() == 2)
			{
				// The scan is only requested, not awaited, before the network fix is asked for.
				wifiManager.requestWifiScan();
				bnetworkFix = mNetworkProvider.requestLocationFix();
			}
			else
			{
				bnetworkFix = mNetworkProvider.requestLocationFix();
			}
		}
		else
		{
			bnetworkFix = mNetworkProvider.requestLocationFix();
		}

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
