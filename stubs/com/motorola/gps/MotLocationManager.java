/*
 * Stand-in for the device API: the assisted-GPS location manager of one maker's phones
 * (com.motorola.gps), which exists only on those phones. This stand-in carries the members
 * MotoLocationProvider and MotoLegacyThread call and behaves as a phone without that GPS: it offers
 * no provider, keeps what is handed to it, and gives no fixes.
 */
package com.motorola.gps;

import android.location.LocationListener;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MotLocationManager {
	public static final String AGPS_PROVIDER = "agps";

	private static MotLocationManager instance;

	private final List<MotGpsStatus.Listener> statusListeners = new ArrayList<MotGpsStatus.Listener>();
	private final List<LocationListener> locationListeners = new ArrayList<LocationListener>();
	private VZCriteria criteria;

	private MotLocationManager() {
	}

	public static synchronized MotLocationManager getMotLocationManager() {
		if (instance == null) {
			instance = new MotLocationManager();
		}
		return instance;
	}

	/**
	 * @return the name of the best provider, null as there is none here
	 */
	public String getBestProvider(boolean enabledOnly) {
		return null;
	}

	public boolean isProviderEnabled(String provider) {
		return false;
	}

	public boolean addGpsStatusListener(MotGpsStatus.Listener listener) {
		return statusListeners.add(listener);
	}

	public void setVZLocationCriteria(String provider, VZCriteria criteria) {
		this.criteria = criteria;
	}

	public void requestLocationUpdates(String provider, MotGpsConfig config, LocationListener listener,
			Looper looper) {
		locationListeners.add(listener);
	}

	public void removeUpdates(LocationListener listener) {
		locationListeners.remove(listener);
	}
}
