/*
 * Exposes the system-GPS provider as a LocationService. Availability mirrors whether the Android
 * GPS provider is enabled, and shutdown unregisters all listeners, which stops updates once the
 * last one is removed.
 */
package com.jalnetec.app.atlasbook.core.location.gps;

import android.content.Context;
import android.location.LocationManager;

import com.jalnetec.nb.location.NBLocationProvider;

public class SystemLocationProvider implements LocationService
{
	Context context;
	SystemGpsProvider gpsProvider;
	LocationManager locationManager;

	public SystemLocationProvider(Context context)
	{
		// Built before locationManager is set; the provider reads it only in isEnabled, start and
		// stop.
		this.gpsProvider = new SystemGpsProvider(this);
		this.context = context;
		this.locationManager = (LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	//****** LocationService implementation ******//
	
	@Override
	public NBLocationProvider getProvider()
	{
		return this.gpsProvider;
	}
	
	@Override
	public void shutdown()
	{
		this.gpsProvider.removeAllListeners();
	}
	
	@Override
	public boolean isAvailable()
	{
		return this.gpsProvider.isEnabled();
	}
}
