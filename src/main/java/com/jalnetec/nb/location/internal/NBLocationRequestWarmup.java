/*
 * Runs a one-shot GPS warmup: start arms the base request timer and asks the GPS helper for a
 * single fix sent to a private warmup listener, bounded by the warmup time, while cancel withdraws
 * that same listener from the helper before the base cancel runs.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.location.NBLocationListener;

public class NBLocationRequestWarmup extends NBLocationRequest
{
	private NBLocationListener warmupListener = new WarmupListener(this);
	
	public NBLocationRequestWarmup(NBLocationListener listener) {
		super(listener);
		mDelay = get_WARMUP_TIME();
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
	
	@Override
	public boolean cancel()
	{
        GPSLocationProviderHelper gpsProvider = GPSLocationProviderHelper.getInstance(null);
		if (gpsProvider != null) {
		    gpsProvider.cancelLocationRequest(warmupListener);
		}

		return super.cancel();
	}

	@Override
	public boolean start()
	{
		boolean canStart = isGpsAvailable();

		if (canStart) {
			// The network path is flagged as failed before any GPS call, so this request never
			// attempts a network fix.
			mbNetworkLocationFailed = true;
			startTimer();
			GPSLocationProviderHelper gpsProvider = GPSLocationProviderHelper.getInstance(null);
			// When the helper is missing or refuses the fix, the caller's listener gets error
			// 9030, and the base timer started just above is left running.
			if (gpsProvider == null || gpsProvider == null || !gpsProvider.getOneFix(warmupListener, get_WARMUP_TIME())) {
				canStart = false;
				if (mListener != null) {
					mListener.onLocationError(9030);
				}
			} else {
				canStart = true;
			}
		}
		return canStart;
	}
}
