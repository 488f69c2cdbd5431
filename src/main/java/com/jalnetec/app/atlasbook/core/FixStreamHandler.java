package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.location.ResettableLocationListener;
import com.jalnetec.app.util.DebugLog;

class FixStreamHandler extends LocationListenerBase implements ResettableLocationListener {
	final GpsLocationManager locationManager;

	// Wraps the original listener so it is removed from the owner once the fix stream completes
	public FixStreamHandler(GpsLocationManager owner, LocationCallback originalListener,
			Object originalListenerTag) {
		super(owner, originalListener, originalListenerTag);
		this.locationManager = owner;
	}

	@Override
	public void reset() {
		DebugLog.Logger.info(this, "fix stream complete");
		locationManager.listeners.remove(tag);
	}
}
