/*
 * Replaces Robolectric's handling of GpsStatus listener registration. While the app targets API 30
 * or lower, listeners go into a local set and add reports true. Above 30, both calls go to
 * ShadowLocationManager, and remove also clears the local set.
 */
package com.alvedor.DROIDRAZR;

import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The host's rule for GpsStatus listeners: Android refuses them only to apps that target above API 30, while
 * Robolectric refuses them on every SDK above 30. The app targets 30 (manifest), so they are taken here.
 * Registered for all tests in robolectric.properties.
 */
@Implements(LocationManager.class)
public class TargetSdkLocationManager extends ShadowLocationManager {
	/**
	 * Listeners accepted here live only in this set; the superclass's own registration never sees
	 * them.
	 */
	private final Set<GpsStatus.Listener> listeners = new HashSet<>();

	private static boolean refused() {
		// Build.VERSION_CODES.R is 30, so target 30 is accepted and 31 is refused.
		return RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.R;
	}

	@Implementation
	@Override
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		if (refused()) {
			return super.addGpsStatusListener(listener);
		}
		listeners.add(listener);
		return true;
	}

	@Implementation
	@Override
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		if (refused()) {
			super.removeGpsStatusListener(listener);
		}
		listeners.remove(listener);
	}
}
