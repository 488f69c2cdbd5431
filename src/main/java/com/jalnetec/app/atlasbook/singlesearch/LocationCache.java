/*
 * Keeps a copy of the last location fix and, separately, a timestamp that expires after 60
 * seconds. Updating the location does not refresh the timestamp, so callers must call
 * updateTimestamp themselves to restart the timeout.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.location.Location;

import com.jalnetec.app.util.log.Logger;

public class LocationCache {
    private Location location;
    private final long timeoutMillis = 60000;
    /**
     * Starts at 0, so isTimedOut returns true until updateTimestamp is first called.
     */
    private long timestamp;

    public void updateTimestamp() {
        Logger.debug(this, "[SuggestionSearchGpsCacheManager][updateLocationTimeStamp]start");
        timestamp = System.currentTimeMillis();
    }

    /**
     * The argument must be non-null because its coordinates are read. Only latitude and longitude
     * are copied into a new Location with provider "cache"; other fields are dropped.
     */
    public void updateLocation(Location location) {
        Logger.info(this, "[SuggestionSearchGpsCacheManager][updateLocation]update location,lat:" + location.getLatitude()
                + ",long:" + location.getLongitude());
        this.location = new Location("cache");
        this.location.setLatitude(location.getLatitude());
        this.location.setLongitude(location.getLongitude());
    }

    public boolean isTimedOut() {
        // The check is strictly greater-than: an elapsed time of exactly 60000 ms still counts as
        // fresh.
        boolean isTimeout = System.currentTimeMillis() - timestamp > timeoutMillis;
        Logger.debug(this, "[SuggestionSearchGpsCacheManager][locationTimeOut]location timeOut:" + isTimeout);
        return isTimeout;
    }

    public Location getLocation() {
        // Returns null until updateLocation has been called.
        return location;
    }
}
