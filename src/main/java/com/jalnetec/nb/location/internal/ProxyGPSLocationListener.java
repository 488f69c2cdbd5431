/*
 * Wraps an IGPSLocationListener so GPS callbacks are not delivered directly. Each callback is
 * packaged as a task carrying its argument and handed to NBInternal.runTask, and the task then
 * calls the same method on the wrapped listener.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.pal.gps.IGPSLocationListener;
import com.jalnetec.pal.location.NBLocation;

import sdk.NBInternal;

public class ProxyGPSLocationListener implements IGPSLocationListener {
	/**
	 * Package-visible so that the task classes can reach it.
	 */
	IGPSLocationListener listener;

	public ProxyGPSLocationListener(IGPSLocationListener listener) {
		this.listener = listener;
	}

	@Override
	public void locationUpdated(NBLocation location) {
	  NBInternal.runTask(new LocationUpdateTask(this, location));
	}

	@Override
	public void onLocationCriticalError(int errorCode) {
      NBInternal.runTask(new CriticalErrorTask(this, errorCode));
	}

	@Override
	public void onLocationError(int errorCode) {
      NBInternal.runTask(new LocationErrorTask(this, errorCode));
	}

    @Override
    public void providerStateChanged(int newState) {
        NBInternal.runTask(new ProviderStateTask(this, newState));
    }

}
