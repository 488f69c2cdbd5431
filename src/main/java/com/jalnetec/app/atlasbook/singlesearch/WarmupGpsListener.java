/*
 * Receives location updates and only logs the latitude and longitude of each fix. Status changes
 * are ignored, and no location is kept.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.log.Logger;

class WarmupGpsListener implements LocationCallback {

    final SearchBoxTouchListener owner;

    WarmupGpsListener(SearchBoxTouchListener anOwner) {
        owner = anOwner;
    }

    @Override
    public void onStatusChanged(int serviceStatus) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // The location must not be null, since it is read without a check.
        Logger.info(this, " Get TYPE_WARMUP GPS: " + location.getLatitude() + " " + location.getLongitude());
    }

}
