/*
 * Passes each non-null location update to the owner's data manager as its current location,
 * converted to a GPSPoint from latitude and longitude. Status changes are only logged.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.GPSPoint;

/**
 * This class passes location updates to the owner's data manager as its
 * current location.
 */
class LocationUpdateListener2 implements LocationCallback {
    
    final EnhancedDataController owner;
    
    LocationUpdateListener2(EnhancedDataController owner) {
        this.owner = owner;
    }
    
    @Override
    public void onStatusChanged(int status) {
    	DebugLog.debug(this, "onLocationError: " + status);
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null update is dropped and the last stored location stays in place.
        if (null != location) {
        	owner.dataManager.setCurrentLocation(new GPSPoint(location.getLatitude(), location.getLongitude()));
        }
    }


}
