/*
 * Exposes a file-replay location provider as a LocationService. The static enabled flag is shared
 * by every instance and gates both availability and fix delivery, while fileSource holds the
 * running replay that FileGpsProvider creates and tears down.
 */
package com.jalnetec.app.atlasbook.core.location.gps;

import android.content.Context;

import com.jalnetec.nb.location.NBLocationProvider;

public class CompositeLocationProvider implements LocationService
{
	Context context;
	GpsFileSource fileSource;
	private FileGpsProvider fileProvider;
	static boolean enabled = true;
	

	public CompositeLocationProvider(Context context)
	{
		this.fileProvider = new FileGpsProvider(this);
		this.context = context;
	}
	
	public static void toggleEnabled()
	{
		enabled = !enabled;
	}
	
	public static boolean isEnabled()
	{
		return enabled;
	}
	
	//****** LocationService implementation ******//
	
	@Override
	public NBLocationProvider getProvider()
	{
		return this.fileProvider;
	}
	
	@Override
	public void shutdown()
	{
		fileProvider.removeAllListeners();
	}
	
	@Override
	public boolean isAvailable()
	{
		return fileProvider.isEnabled();
	}
	
}
