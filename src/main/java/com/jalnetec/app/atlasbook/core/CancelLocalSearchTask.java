/*
 * Cancels the location request stored under a key in a GpsLocationManager's listener map, and can
 * also notify that request's listener.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.log.Logger;

class CancelLocalSearchTask implements Runnable {
    final GpsLocationManager provider;
    final Object key;
    final boolean notifyListener;

    CancelLocalSearchTask(GpsLocationManager p, Object k, boolean l) {
        this.provider = p;
        this.key = k;
        this.notifyListener = l;
    }

    @Override
    public void run() {
        LocationListenerBase mediator = (LocationListenerBase) provider.listeners.get(key);
        if (mediator != null) {
            Logger.info(this, "LS-CANCEL: Received");

            // The listener is released, unregistered from the data store and dropped from the map
            // before reportError runs, so it is already detached when it receives code 1; an
            // unknown key changes nothing and only logs the keys that exist.
            mediator.release();

            provider.dataStore.unregister(mediator);
            provider.listeners.remove(key);

            if (notifyListener) {
                mediator.reportError(1);
            }
        } else {
            Logger.error(this, "LS-CANCEL: No match for key " + key + " in " + provider.listeners.keySet());
        }
    }
}
