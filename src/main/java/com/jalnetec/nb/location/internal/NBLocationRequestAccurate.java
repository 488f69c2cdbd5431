/*
 * Runs an accurate location request: a cached GPS fix is reported at once if it is recent enough;
 * otherwise a network provider is set up, the base timeout timer is started, and one GPS fix and
 * one network fix are requested side by side. Results come back through the AccurateGpsListener
 * and AccurateNetworkListener adapters built in the constructor. A source that cannot be started
 * sets its failure flag, so the base UpdateError can report once both have failed. cancel releases
 * the GPS adapter before the base cancel clears the shared state.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.pal.location.INetworkLocationListener;
import com.jalnetec.pal.wifi.IWifiManager;

import java.util.Timer;

public class NBLocationRequestAccurate extends NBLocationRequest
{

	boolean gpsFixPending = false;

	/** GPS location listener */
	private NBLocationListener gpsListener = null;

	/**
	 * Timer task used to catch request timeouts
	 */
	private Timer timer = null;

	/**
	 * Listener for network location
	 */
	private INetworkLocationListener networkListener = null;

	/**
	 * Constructor
	 */
	public NBLocationRequestAccurate(NBLocationListener listener)
	{
		super(listener);
		gpsListener = new AccurateGpsListener(this);
		networkListener = new AccurateNetworkListener(this);
		// The overall timeout uses the accurate SGPS fix timeout; startTimer reads mDelay, so it
		// must be set before start runs.
		mDelay = get_TSGPS3_TIME();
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
			// A missing GPS helper also fails setup, so start returns false before any timer or
			// request is made.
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
	 * Cancel the timer
	 */
	private void cancelInternalTimer()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	private boolean requestNetworkFix()
	{
		boolean bFlag = true;
		try
		{
			if (mNetworkProvider != null && mNetworkProvider.isInProgress())
				return bFlag;
			mNetworkProvider = null;
			mNetworkProvider = new NBNetworkLocationProvider();
			if (mNetworkProvider == null)
			{
				UpdateError(2000);
				return false;
			}
			mNetworkProvider.Init(networkListener, get_API_KEY());
		}
		catch (Exception exception)
		{
			return false;
		}
		if (!mNetworkProvider.requestLocationFix())
		{
			UpdateError(2000);
			bFlag = false;
		}
		return bFlag;
	}

	/**
	 * API to cancel
	 */
	public boolean cancel()
	{
		GPSLocationProviderHelper glocationProvider = GPSLocationProviderHelper
			.getInstance(null);
		if (glocationProvider != null)
		{
			// The GPS request was made with the adapter, not mListener, so the base cancel alone
			// would not release it.
			glocationProvider.cancelLocationRequest(gpsListener);
		}
		cancelInternalTimer();
		return super.cancel();
	}

	/**
	 * Start the request
	 */
	public boolean start()
	{
		boolean bFlag = true;

		// If the helper's last fix is younger than the maximum normal SGPS age (say 10 old against
		// a limit of 30), it is reported and nothing else starts.
		if (getRecentResult(get_SGPS2_TIME()))
			return true;

		bFlag = initNetworkProvider();
		if (!bFlag)
			return bFlag;

		// Started before the requests so the base DoTimer fires after mDelay even if neither
		// source answers.
		startTimer();

		boolean bgpsFix = false;
		GPSLocationProviderHelper glocationProvider = GPSLocationProviderHelper
				.getInstance(null);

		if (glocationProvider != null)
		{
			if (glocationProvider.isEnabled())
			{
				if (glocationProvider != null)
				{
					bgpsFix = glocationProvider.getOneFix(gpsListener, get_TSGPS3_TIME());
				}
				else
				{
					// Marking GPS as failed up front lets the base UpdateError report once the
					// network source fails too.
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
		boolean bnetworkFix = false;

		// When the wifi manager is null, the network fix is requested without a scan. Wifi state 2
		// only adds a scan before the same request.
		if (wifiManager != null)
		{
			if (wifiManager.getWifiState() == 2)
			{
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

		// The error is reported only when neither request was accepted; one accepted source keeps
		// the request running.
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
