/*
 * Starts navigation tracking for a listener. It saves the provider state, registers a GPSObserver
 * with the data store using the force flag, and maps it under the key so CancelLocalSearchTask can
 * stop it.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.log.Logger;

class StartNavigationTrackingTask implements Runnable {
    final GpsLocationManager provider;
    final LocationCallback listener;
    final Object key;
    final boolean forceRequest;

    StartNavigationTrackingTask(GpsLocationManager provider, LocationCallback listener, Object key, boolean forceRequest) {
        this.provider = provider;
        this.listener = listener;
        this.key = key;
        this.forceRequest = forceRequest;
    }

    @Override
    public void run() {
        // The 100 in the log is a fixed literal; only the interval comes from the provider.
        Logger.info(this, "LS-BEGIN: startNavigationTracking process; Target accuracy = " + 100 + ", Timeout = " + provider.getTrackingInterval() + "ms");
        provider.persistProviderState();
        GPSObserver handler = new GPSObserver(provider, listener, key);
        provider.dataStore.register(handler, forceRequest);
        provider.listeners.put(key, handler);
    }
}
