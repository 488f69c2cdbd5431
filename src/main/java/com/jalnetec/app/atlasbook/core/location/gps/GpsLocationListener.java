/*
 * Adapts Android LocationListener callbacks into NB listener notifications for a
 * BaseLocationProvider. Each incoming fix is converted once and sent to every registered listener.
 * Single-fix listeners are then cancelled, which stops the provider once nobody remains. Enable
 * and disable callbacks are passed on as provider state codes.
 */
package com.jalnetec.app.atlasbook.core.location.gps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.location.NBLocationException;
import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.pal.location.NBLocation;

import java.util.ArrayList;

/** Receives system GPS notifications and turns them into NB notifications.
 * WARNING: This class may run in a background thread. */
public class GpsLocationListener implements LocationListener
{
	final BaseLocationProvider provider;

	protected GpsLocationListener(BaseLocationProvider provider)
	{
		super();
		this.provider = provider;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		if (location != null)
		{
			try
			{
				NBLocation nbFix = this.provider.toNBLocation(location);
				// Iterates a copy because cancelGetLocation removes entries from
				// singleFixListeners during the loop, which would break iteration over the live
				// list.
				ArrayList<NBLocationListener> shots = new ArrayList<NBLocationListener>(this.provider.singleFixListeners);
				for (NBLocationListener nbListener : shots)
				{
					nbListener.locationUpdated(nbFix);
					this.provider.cancelGetLocation(nbListener);
				}
				for (NBLocationListener nbStreamListener : (ArrayList<NBLocationListener>)this.provider.streamListeners)
				{
					nbStreamListener.locationUpdated(nbFix);
				}
			}
			catch (NBLocationException ex)
			{
				// Reached when cancelGetLocation throws; the remaining single-fix and stream
				// deliveries for this fix are skipped.
				Logger.e(this, "Exception in locationUpdated");
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		// Disable sends code 9 and enable sends code 3 to every listener in both lists, without
		// removing any.
		for (NBLocationListener nbListener : (ArrayList<NBLocationListener>)this.provider.singleFixListeners)
		{
			nbListener.providerStateChanged(9);
		}
		for (NBLocationListener nbListener : (ArrayList<NBLocationListener>)this.provider.streamListeners)
		{
			nbListener.providerStateChanged(9);
		}
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		for (NBLocationListener nbListener : (ArrayList<NBLocationListener>)this.provider.singleFixListeners)
		{
			nbListener.providerStateChanged(3);
		}
		for (NBLocationListener nbListener : (ArrayList<NBLocationListener>)this.provider.streamListeners)
		{
			nbListener.providerStateChanged(3);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}
}
