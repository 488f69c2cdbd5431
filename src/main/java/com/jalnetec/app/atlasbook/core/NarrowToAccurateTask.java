/*
 * Gets a high-accuracy location fix for a listener, either from a recent cached fix or by
 * registering a FixStreamHandler. The handler uses the target accuracy and maximum wait time saved
 * under "accurate", and it is kept under the key so CancelLocalSearchTask can find it.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.pal.android.gps.PlaceRecord;

class NarrowToAccurateTask implements Runnable {
    final GpsLocationManager provider;
    final boolean useCachedFix;
    final LocationCallback listener;
    final Object key;

    NarrowToAccurateTask(GpsLocationManager provider, boolean useCachedFix, LocationCallback listener, Object key) {
        this.provider = provider;
        this.useCachedFix = useCachedFix;
        this.listener = listener;
        this.key = key;
    }

    @Override
    public void run() {
        PlaceRecord pr = provider.getSavedSettings("accurate");
        Logger.info(this, "LS-BEGIN: narrowToAccurate process; Target accuracy = " + pr.typeCode + ", Maximum wait time = " + pr.count + "ms");
        // Cached delivery needs the flag to be set and a recent fix to exist. This path registers
        // nothing and stores nothing under the key, so a later cancel for that key only logs.
        if (useCachedFix && provider.hasRecentFix()) {
            Logger.info(this, "Using cached fix: " + provider.lastAccurateLocation);
            listener.onLocationChanged(provider.lastAccurateLocation);
        } else {
            provider.persistProviderState();
            FixStreamHandler handler = new FixStreamHandler(provider, listener, key);
            provider.dataStore.register(handler, pr.typeCode, pr.count);
            provider.listeners.put(key, handler);
        }
    }
}
