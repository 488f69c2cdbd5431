/*
 * Obtains one location fix within the named provider's target accuracy, with a wait time the
 * caller can override. A recent cached fix is delivered directly when allowed. Otherwise a
 * ManagedLocationListener is registered with that accuracy, the wait time and the continuous flag,
 * and stored under the key so it can be cancelled.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.pal.android.gps.PlaceRecord;

class SingleShotWithinAccuracyTask implements Runnable {
    final GpsLocationManager provider;
    final String providerName;
    final int timeout;
    final boolean useCachedFix;
    final LocationCallback listener;
    final Object key;
    final boolean continuous;

    SingleShotWithinAccuracyTask(GpsLocationManager provider, String providerName, int timeout, boolean useCachedFix, LocationCallback listener, Object key, boolean continuous) {
        this.provider = provider;
        this.providerName = providerName;
        this.timeout = timeout;
        this.useCachedFix = useCachedFix;
        this.listener = listener;
        this.key = key;
        this.continuous = continuous;
    }

    @Override
    public void run() {
        PlaceRecord pr = provider.getCurrentSettings(providerName);
        int waitTime = 0;
        // A nonzero timeout overrides the settings; zero falls back to pr.count. For example,
        // timeout 5000 waits 5000 ms, while timeout 0 with pr.count 30000 waits 30000 ms.
        if (timeout != 0) {
            waitTime = timeout;
        } else
            waitTime = pr.count;

        Logger.info(this, "LS-BEGIN: singleshotWithinAccuracy; Target accuracy = " + pr.typeCode + ", Maximum wait time = " + waitTime + "ms");
        if (useCachedFix && provider.hasRecentFix()) {
            Logger.info(this, "Using cached fix: " + provider.lastAccurateLocation);
            listener.onLocationChanged(provider.lastAccurateLocation);
        } else {
            // Provider state is saved before registering, as in the other location tasks.
            provider.persistProviderState();

            ManagedLocationListener handler = new ManagedLocationListener(provider, listener, key);
            provider.dataStore.register(handler, pr.typeCode, waitTime, continuous);
            provider.listeners.put(key, handler);
        }
    }
}
