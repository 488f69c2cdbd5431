/*
 * Replays a recorded GPS file as a location provider. start keeps the owner's GpsFileSource when
 * its path still matches the settings path and otherwise replaces it. The source's reader thread
 * passes fixes through GpsFixRelay to gpsListener, which notifies the listeners held by the base
 * class.
 */
package com.jalnetec.app.atlasbook.core.location.gps;

import com.jalnetec.app.atlasbook.core.AppSettings;

class FileGpsProvider extends BaseLocationProvider
{
	final CompositeLocationProvider owner;
	GpsLocationListener gpsListener; 
	
	FileGpsProvider(CompositeLocationProvider owner)
	{
		super();
		this.owner = owner;
		// Assigned after super(), but the base constructor has already called createListener,
		// which returned the still-null gpsListener. As a result, the inherited listener field stays
		// null.
		this.gpsListener = new GpsLocationListener(this);
	}
	
	private String currentGpsPath()
	{
		return AppSettings.getInstance(this.owner.context).getGpsFileName();
	}
	
	@Override
	public boolean isEnabled()
	{
		return CompositeLocationProvider.isEnabled();
	}
	
	@Override
	public void start()
	{
		if (this.owner.fileSource != null)
		{
			// A changed path in settings forces a new source, since an existing one keeps
			// replaying the path it was built with.
			if (!this.owner.fileSource.getPath().equals(this.currentGpsPath()))
			{
				// have to start over
				this.owner.fileSource.stop();
				this.owner.fileSource = null;
			}
		}
		if (this.owner.fileSource == null)
		{
			this.owner.fileSource = new GpsFileSource(this.owner.context, this.currentGpsPath(), new GpsFixRelay(this), 0, 100000000000L);
			this.owner.fileSource.start();
		}
	}

	@Override
	public void stop()
	{
		// Clearing the field lets the next start build a fresh source and reader thread.
		if (this.owner.fileSource != null)
		{
			this.owner.fileSource.stop();
			this.owner.fileSource = null;
		}
	}

	@Override
	protected GpsLocationListener createListener()
	{
		return this.gpsListener;
	}

	@Override
	public int getState()
	{
		if (this.owner.fileSource != null)
		{
			return 5;
		}
		else
		{
			return 3;
		}
	}

}
