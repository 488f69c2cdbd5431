/*
 * Obtains one location fix for a listener using the named provider's current settings. A recent
 * cached fix is returned at once when allowed. Otherwise a ManagedLocationListener is registered
 * with an accuracy mode parsed from the BI helper's setting and stored under the key for later
 * cancellation.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.pal.android.gps.PlaceRecord;

class SingleShotTask implements Runnable {
    final GpsLocationManager provider;
    final String providerName;
    final boolean useCachedFix;
    final LocationCallback listener;
    final Object key;

    SingleShotTask(GpsLocationManager provider, String providerName, boolean useCachedFix, LocationCallback listener, Object key) {
        this.provider = provider;
        this.providerName = providerName;
        this.useCachedFix = useCachedFix;
        this.listener = listener;
        this.key = key;
    }

    @Override
    public void run() {
        PlaceRecord pr = provider.getCurrentSettings(providerName);
        Logger.info(this, "LS-BEGIN: singleshot; Target accuracy = " + pr.typeCode + ", Maximum wait time = " + pr.count + "ms");
        // The cached path delivers synchronously and stores nothing under the key.
        if (useCachedFix && provider.hasRecentFix()) {
            Logger.info(this, "Using cached fix: " + provider.lastAccurateLocation);
            listener.onLocationChanged(provider.lastAccurateLocation);
        } else {
            provider.persistProviderState();

            // The registration uses this parsed mode, not the typeCode and count that were logged
            // above.
            int mode = provider.parseMode(UiEngine.getInstance().getBiHelper().getAccuracyMode(providerName));
            ManagedLocationListener handler = new ManagedLocationListener(provider, listener, key);
            provider.dataStore.register(handler, mode);
            provider.listeners.put(key, handler);
        }
    }
}
