/*
 * Drives the Android GPS provider through the owner's LocationManager, registering the
 * QaGpsListener for every update (zero minimum time and distance) while listeners exist, and
 * always reports state 3.
 */
package com.jalnetec.app.atlasbook.core.location.gps;

import android.location.LocationManager;

/** Location provider backed by the system GPS. */
class SystemGpsProvider extends BaseLocationProvider
{
	final SystemLocationProvider owner;
	
	SystemGpsProvider(SystemLocationProvider owner)
	{
		// Assigned after the base constructor has built the QaGpsListener, which reads it only
		// when a fix arrives.
		this.owner = owner;
	}
	
	@Override
	public boolean isEnabled()
	{
		return this.owner.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	@Override
	public void start()
	{
		owner.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this.listener);
	}

	@Override
	public void stop()
	{
		owner.locationManager.removeUpdates(this.listener);
	}

	@Override
	protected GpsLocationListener createListener()
	{
		return new QaGpsListener(this);
	}

	@Override
	public int getState()
	{
		return 3; 
	}
}
