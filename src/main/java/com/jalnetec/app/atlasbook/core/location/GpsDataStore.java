/*
 * Keeps, for each caller's listener, the listener actually registered with the provider, so
 * unregister always cancels the right one, whether the caller's own listener or a
 * FilteringLocationListener wrapping it. Every request goes through request, which reports
 * NBI_ERROR_NO_LOCATION_AVAILABLE to the listener at once when no provider is saved or the
 * provider throws. Timed requests also get a task on one daemon Timer; when it fires it
 * unregisters the listener and then reports a GPS timeout. All public methods synchronize on the
 * store, so the timer thread and callers never change the maps at the same time.
 */
package com.jalnetec.app.atlasbook.core.location;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.location.NBLocationException;
import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.nb.location.NBLocationProvider;

import java.util.HashMap;
import java.util.Timer;

/**
 * The GPS manager's registrations with the location provider in use: single fixes, fixes within a
 * wait time (a timeout reports a GPS timeout error) and continuous tracking.
 */
public class GpsDataStore {
    private NBLocationProvider provider;
    /**
     * A daemon timer, so pending timeouts do not keep the process alive.
     */
    private final Timer timer = new Timer("GpsDataStore", true);
    // listener -> the listener registered with the provider for it
    private final HashMap registered = new HashMap();
    // listener -> its pending timeout
    private final HashMap timeouts = new HashMap();

    /**
     * The provider that later registrations go to.
     */
    public synchronized void save(NBLocationProvider provider) {
        // Registrations made earlier stay with the provider they were made on.
        this.provider = provider;
    }

    /**
     * A listener dropped by the manager's reset: its registration ends.
     */
    public synchronized void save(NBLocationListener listener) {
        unregister(listener);
    }

    /**
     * One fix in the given fix mode.
     */
    public synchronized void register(NBLocationListener listener, int fixMode) {
        this.registered.put(listener, listener);
        request(listener, fixMode, false);
    }

    /**
     * A fix (or fixes) of the target accuracy within waitTime ms.
     */
    public synchronized void register(NBLocationListener listener, int accuracy, int waitTime, boolean continuous) {
        // Ending any earlier registration first also cancels its timeout, so one listener never
        // has two.
        unregister(listener);
        // Fixes reach the caller through the filtering wrapper, and the wrapper is what the map
        // keeps for later cancellation.
        NBLocationListener filtered = new FilteringLocationListener(this, true, listener);
        this.registered.put(listener, filtered);
        request(filtered, NBLocationProvider.LOCATION_FIX_ACCURATE, continuous);
        // With waitTime 30000, a GPS timeout is reported 30 s later unless unregister runs first;
        // 0 or less sets no timeout.
        scheduleTimeout(listener, waitTime);
    }

    public synchronized void register(NBLocationListener listener, int accuracy, int waitTime) {
        register(listener, accuracy, waitTime, false);
    }

    /**
     * Navigation tracking: continuous fixes, with a first fast fix asked at once when forced.
     */
    public synchronized void register(NBLocationListener listener, boolean forceRequest) {
        this.registered.put(listener, listener);
        if (forceRequest) {
            // The fast one-shot fix is asked before the continuous stream, so a first position can
            // come without waiting on the stream.
            request(listener, NBLocationProvider.LOCATION_FIX_FAST, false);
        }
        request(listener, NBLocationProvider.LOCATION_FIX_NORMAL, true);
    }

    public synchronized void registerNonNavigation(NBLocationListener listener, boolean continuous) {
        unregister(listener);
        NBLocationListener filtered = new FilteringLocationListener(this, true, listener);
        this.registered.put(listener, filtered);
        request(filtered, NBLocationProvider.LOCATION_FIX_NORMAL, continuous);
    }

    public synchronized void unregister(NBLocationListener listener) {
        // The timeout goes first so it cannot fire for a listener already removed.
        TimeoutTask task = (TimeoutTask) this.timeouts.remove(listener);
        if (task != null) {
            task.cancel();
        }
        NBLocationListener target = (NBLocationListener) this.registered.remove(listener);
        // A listener never registered, or one left while no provider is saved, has nothing to
        // cancel.
        if (target == null || this.provider == null) {
            return;
        }
        try {
            // Both calls are made because the target may wait on a one-shot fix, a continuous
            // stream, or both, as tracking with a forced first fix does.
            this.provider.cancelGetLocation(target);
            this.provider.stopReceivingFixes(target);
        } catch (NBLocationException e) {
            Logger.error(this, "unregister failed: " + e);
        }
    }

    private void request(NBLocationListener listener, int fixMode, boolean continuous) {
        if (this.provider == null) {
            // The error is reported on the calling thread before the method returns.
            listener.onLocationError(NBLocationException.NBI_ERROR_NO_LOCATION_AVAILABLE);
            return;
        }
        try {
            if (continuous) {
                this.provider.startReceivingFixes(listener);
            } else {
                this.provider.getOneFix(listener, fixMode);
            }
        } catch (NBLocationException e) {
            Logger.error(this, "location request failed: " + e);
            listener.onLocationError(NBLocationException.NBI_ERROR_NO_LOCATION_AVAILABLE);
        }
    }

    private void scheduleTimeout(final NBLocationListener listener, int waitTime) {
        if (waitTime <= 0) {
            return;
        }
        TimeoutTask task = new TimeoutTask(this, new TimeoutHandler() {
            public void onTimeout() {
                // Unregistering before the error report means the listener gets no fix after its
                // timeout error.
                unregister(listener);
                listener.onLocationError(NBLocationException.NBI_ERROR_GPS_TIMEOUT);
            }
        });
        // An older task for the same listener is cancelled, so only the newest wait time counts.
        TimeoutTask old = (TimeoutTask) this.timeouts.put(listener, task);
        if (old != null) {
            old.cancel();
        }
        this.timer.schedule(task, waitTime);
    }
}
