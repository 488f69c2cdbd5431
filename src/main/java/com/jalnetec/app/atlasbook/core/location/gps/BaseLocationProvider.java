/*
 * Fans Android Location fixes out to NB listeners for the concrete providers in this package.
 * Callers register through getOneFix or startReceivingFixes, which start the underlying source
 * only when the first listener arrives. cancelGetLocation removes a listener and stops the source
 * once both lists are empty. The LocationListener returned by the subclass's createListener
 * receives raw fixes, converts them with toNBLocation and reads the two package-visible lists
 * directly, so those lists are state shared with GpsLocationListener.
 */
package com.jalnetec.app.atlasbook.core.location.gps;

import android.location.Location;
import android.location.LocationListener;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.location.NBLocationException;
import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.nb.location.NBLocationProvider;
import com.jalnetec.pal.location.NBLocation;

import java.util.ArrayList;

public abstract class BaseLocationProvider extends NBLocationProvider
{
	private final static long gpsEpochSeconds = 315964800;
	/**
	 * Listeners owed exactly one fix; GpsLocationListener cancels each one right after delivering
	 * to it.
	 */
	ArrayList singleFixListeners = new ArrayList();
	ArrayList streamListeners = new ArrayList();
	protected LocationListener listener;
	
	public abstract boolean isEnabled();
	public abstract void start();
	public abstract void stop();
	protected abstract GpsLocationListener createListener();
	
	public BaseLocationProvider()
	{
		// Runs before any subclass constructor body, so an override sees subclass fields still at
		// their default values.
		this.listener = createListener();
	}
	
	public boolean hasListeners()
	{
		return (!this.singleFixListeners.isEmpty() || !this.streamListeners.isEmpty());
	}
	
	/** Shuts down this provider, removing all its references to listeners. */
	public void removeAllListeners()
	{
		try
		{
			// Each cancel removes the head entry, so the loop drains the list; an exception ends
			// it with the remaining listeners still registered.
			while (!singleFixListeners.isEmpty())
			{
				this.cancelGetLocation((NBLocationListener)this.singleFixListeners.get(0));
			}
			while (!streamListeners.isEmpty())
			{
				this.cancelGetLocation((NBLocationListener)this.streamListeners.get(0));
			}
		}
		catch (NBLocationException ex)
		{
			Logger.e(this, "Exception in shutdown");
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy()
	{
		this.removeAllListeners();
		super.onDestroy();
	}

	@Override
	public void startReceivingFixes(NBLocationListener listener)
	{
		// Starts the source only when going from no listeners to one, so a source already feeding
		// others is not started again.
		if (!this.hasListeners())
		{
			this.start();
		}
		
		this.streamListeners.add(listener);
	}
	
	@Override
	public void stopReceivingFixes(NBLocationListener listener) throws NBLocationException
	{
		this.cancelGetLocation(listener);
	}
	
	@Override
	public void getOneFix(NBLocationListener listener, int maximumFixTime)
	{
		if (!this.hasListeners())
		{
			this.start();
		}
		
		this.singleFixListeners.add(listener);
	}
	
	@Override
	public void cancelGetLocation(NBLocationListener listener) throws NBLocationException
	{
		int i;
		
		// Removes only the first identity match in each list, so a listener added twice needs two
		// cancels; stop runs whenever both lists end up empty.
		for (i = 0; i != this.singleFixListeners.size(); i++)
		{
			if (this.singleFixListeners.get(i) == listener)
			{
				this.singleFixListeners.remove(i);
				break;
			}
		}
		
		for (i = 0; i != this.streamListeners.size(); i++)
		{
			if (this.streamListeners.get(i) == listener)
			{
				this.streamListeners.remove(i);
				break;
			}
		}
		
		if (!this.hasListeners())
		{
			this.stop();
		}
	}
		
	final NBLocation toNBLocation(Location location)
	{
		NBLocation nbLocation;
		
		if (location == null)
		{
			nbLocation = null;
		}
		else
		{
			nbLocation = new NBLocation();
			nbLocation.setLatitude(location.getLatitude());
			nbLocation.setLongitude(location.getLongitude());
			
			// validity flags: one bit for each field that is set
			int flags = 3;
			
			// Example: a fix with accuracy, speed and a positive time moves flags through 3, 131,
			// 147 and 179, then 243 with the 0x40 bit; accuracy, altitude and bearing are
			// truncated by the int casts.
			if (location.hasAccuracy())
			{
				nbLocation.setAccuracy((int)location.getAccuracy());
				flags = 131;
			}
			if (location.hasAltitude())
			{
				flags = flags | 4;
				nbLocation.setAltitude((int)location.getAltitude());
			}
			if (location.hasBearing())
			{
				flags = flags | 8;
				nbLocation.setHeading((int)location.getBearing());
			}
			if (location.hasSpeed())
			{
				flags = flags | 0x10;
				nbLocation.setHorizontalVelocity(location.getSpeed());
			}
			if (location.getTime() > 0)
			{
				flags = flags | 0x20;
				// getTime is in milliseconds, so it is cut to whole seconds before the offset is
				// subtracted.
				nbLocation.setGpsTime((location.getTime() / 1000) - gpsEpochSeconds);
			}
			
			nbLocation.setNumberOfSatellites(0);
			
			flags = flags | 0x40;
			nbLocation.setValid(flags);
			
			nbLocation.setLocationType(1);
		}
		
		return nbLocation;
	}
}
