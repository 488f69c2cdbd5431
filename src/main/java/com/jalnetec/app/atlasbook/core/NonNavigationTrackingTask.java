/*
 * Starts non-navigation location tracking for a listener. It saves the provider state, registers a
 * GPSObserver with the data store in continuous or non-continuous mode, and maps it under the key
 * so it can be cancelled later.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.log.Logger;

class NonNavigationTrackingTask implements Runnable {
    final GpsLocationManager provider;
    final LocationCallback listener;
    final Object key;
    final boolean continuous;

    NonNavigationTrackingTask(GpsLocationManager provider, LocationCallback listener, Object key, boolean continuous) {
        this.provider = provider;
        this.listener = listener;
        this.key = key;
        this.continuous = continuous;
    }

    @Override
    public void run() {
        // The 250 in the log is a fixed literal; only the interval comes from the provider.
        Logger.info(this, "LS-BEGIN: startNonNavigationTracking process; Target accuracy = " + 250 + ", Timeout = " + provider.getTrackingInterval() + "ms");
        provider.persistProviderState();
        GPSObserver handler = new GPSObserver(provider, listener, key);
        provider.dataStore.registerNonNavigation(handler, continuous);
        provider.listeners.put(key, handler);
    }
}
