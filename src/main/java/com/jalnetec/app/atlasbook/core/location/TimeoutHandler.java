/*
 * Called when a TimeoutTask's wait ends; GpsDataStore's handler unregisters and reports a timeout.
 */
package com.jalnetec.app.atlasbook.core.location;

/**
 * Told when a location request's time is up (see TimeoutTask).
 */
interface TimeoutHandler {
    void onTimeout();
}
