/*
 * Forwards file-replay fixes to the provider's gpsListener on the reader thread, dropping them
 * while the composite enabled flag is off.
 */
package com.jalnetec.app.atlasbook.core.location.gps;

import android.location.Location;

class GpsFixRelay implements FixListener
{
	final FileGpsProvider provider;
	
	GpsFixRelay(FileGpsProvider provider)
	{
		this.provider = provider;
	}
	
	@Override
	public void onFix(Location fix)
	{
		if (CompositeLocationProvider.isEnabled())
		{
			this.provider.gpsListener.onLocationChanged(fix);
		}
	}
}
