/*
 * Implements the listener callbacks with empty bodies, so an instance ignores location updates,
 * errors and provider state changes.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.pal.location.NBLocation;

public class NBLocationListenerImpl implements NBLocationListener {

	public void locationUpdated(NBLocation loc) {
        
	}

	public void onLocationCriticalError(int error) {
	}

	public void onLocationError(int error) {
	}

	public void providerStateChanged(int newState) {
	}
}
