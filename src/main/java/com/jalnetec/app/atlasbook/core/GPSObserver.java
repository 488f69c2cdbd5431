/*
 * Location listener with a repeating timeout timer: the constructor schedules GpsTimeoutTask at
 * the manager's tracking interval, each fix of location type 1 reschedules it from zero, and
 * release cancels it. Timer access is synchronized.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.pal.location.NBLocation;

import java.util.Timer;
import java.util.TimerTask;

class GPSObserver extends LocationListenerBase {
    private Timer gpsTimer;
    private TimerTask gpsTimerTask;
    final GpsLocationManager owner;

    public GPSObserver(GpsLocationManager manager, LocationCallback callback, Object userData) {
        super(manager, callback, userData);
        this.owner = manager;
        this.startTimer();
    }

    /**
     * Cancelling and purging the old timer before making a new one keeps only one timeout timer
     * per observer.
     */
    private synchronized void startTimer() {
        if (this.gpsTimer != null) {
            this.gpsTimer.cancel();
            this.gpsTimer.purge();
            this.gpsTimer = null;
            this.gpsTimerTask = null;
        }

        this.gpsTimer = new Timer("GPS_TIME_OUT");
        this.gpsTimerTask = new GpsTimeoutTask(this);
        this.gpsTimer.scheduleAtFixedRate(this.gpsTimerTask, this.owner.getTrackingInterval(), this.owner.getTrackingInterval());
    }

    @Override
    public synchronized void release() {
        // Only the timer is cancelled; once it is null, later fixes no longer restart it.
        if (this.gpsTimer != null) {
            this.gpsTimer.cancel();
            this.gpsTimer.purge();
            this.gpsTimer = null;
        }

    }

    @Override
    public void locationUpdated(NBLocation location) {
        // A GPS fix restarts the timeout
        if (location.getLocationType() == 1 && this.gpsTimer != null) {
            this.startTimer();
        }

        super.locationUpdated(location);
    }
}
