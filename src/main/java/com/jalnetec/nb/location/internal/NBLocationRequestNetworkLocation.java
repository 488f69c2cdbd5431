/*
 * Asks the network location provider for a single fix, with no GPS, cache check or timer; the
 * provider comes from the base getNetworkLocationProvider and reports through the
 * NetworkFixListener adapter.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.pal.location.INetworkLocationListener;

/**
 * Location request that asks the network location provider for one fix.
 */
public class NBLocationRequestNetworkLocation extends NBLocationRequest
{

	/** Netowrk location listener */
	private INetworkLocationListener networkListener = null;

	/**
	 * Constructor
	 */
	public NBLocationRequestNetworkLocation(NBLocationListener nblistener)
	{
		super(nblistener);
		networkListener = new NetworkFixListener(this);
	}

	private boolean initNetworkProvider()
	{
		boolean bFlag = true;
		try
		{
			mNetworkProvider = super.getNetworkLocationProvider();
			mNetworkProvider.Init(networkListener, super.get_API_KEY());
			if (mNetworkProvider == null)
			{
				bFlag = false;
			}
		}
		catch (Exception exception)
		{
			// Any exception from choosing or initialising the provider makes start return false
			// without notifying anyone.
			bFlag = false;
		}
		return bFlag;
	}

	public boolean start()
	{
		boolean bFlag = true;
		bFlag = initNetworkProvider();
		if (!bFlag)
			return bFlag;
		// The result only says whether the request was accepted; the fix itself arrives through
		// the adapter.
		bFlag = mNetworkProvider.requestLocationFix();
		if (!bFlag)
		{
			if (mListener != null)
			{
				mNetworkProvider.onLocationError(9030);
			}
			bFlag = false;
		}
		return bFlag;
	}

}
