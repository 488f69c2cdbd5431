package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.pal.location.NBLocation;

class ManagedLocationListener extends LocationListenerBase
{
	final GpsLocationManager manager;

	/**
	 * Constructor
	 * @param manager Manager that owns this listener
	 * @param rdc Notification of a new location
	 * @param tag Tag of this listener
	 */
	public ManagedLocationListener(GpsLocationManager manager, LocationCallback rdc, Object tag) {
		super(manager, rdc, tag);
		this.manager = manager;
	}

	@Override
	public void locationUpdated(NBLocation location) {
		// The base class handles the location first, and only then is the manager told to dispatch
		// the next request for this tag.
		super.locationUpdated(location);
		manager.dispatchRequest(tag, false);
	}

	@Override
	public void onLocationError(int locationError) {
		// On error the manager dispatches before the base class reports the error, which is the
		// reverse of the update order.
		manager.dispatchRequest(tag, false);
		super.onLocationError(locationError);
	}

}
