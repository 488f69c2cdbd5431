/*
 * Stand-in for the device API: the carrier's assisted-GPS location manager, which the carrier's
 * devices hand out as the system service "VZW_LOCATION_SERVICE" (see VzwLocationProvider). Other
 * devices, Robolectric among them, have no such service, so VzwLocationProvider finds none and
 * stays disabled. This stand-in only carries the members VzwLocationProvider and VzwAgpsThread
 * call: it offers no provider, keeps the listeners handed to it, and gives no fixes.
 */
package com.cybemex.location;

import android.location.LocationListener;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class VzwLocationManager {
	private final List<VzwGpsStatus.Listener> statusListeners = new ArrayList<VzwGpsStatus.Listener>();
	private final List<LocationListener> locationListeners = new ArrayList<LocationListener>();

	/**
	 * @return the names of the providers (none here)
	 */
	public List<String> getProviders(boolean enabledOnly) {
		return new ArrayList<String>();
	}

	public boolean addVzwGpsStatusListener(VzwGpsStatus.Listener listener) {
		return statusListeners.add(listener);
	}

	public void removeVzwGpsStatusListener(VzwGpsStatus.Listener listener) {
		statusListeners.remove(listener);
	}

	/**
	 * Hands the server and login settings to the named provider.
	 * 
	 * @return false: there is no such provider here
	 */
	public boolean setVzwGpsConfigInit(String provider, VzwGpsConfigInit config) {
		return false;
	}

	public void requestSingleLocationUpdate(String provider, VzwCriteria criteria, LocationListener listener,
			Looper looper) {
		locationListeners.add(listener);
	}

	public void requestLocationUpdates(String provider, VzwCriteria criteria, LocationListener listener,
			Looper looper) {
		locationListeners.add(listener);
	}

	public void removeUpdates(LocationListener listener) {
		locationListeners.remove(listener);
	}
}
