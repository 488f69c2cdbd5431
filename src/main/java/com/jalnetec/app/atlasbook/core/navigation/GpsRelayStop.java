package com.jalnetec.app.atlasbook.core.navigation;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;

/**
 * Location relay for navigation tracking (NavManager.setRunning): each fix goes to the nav host
 * first, then to the current state as a tracking update.
 */
class GpsRelayStop implements LocationCallback {
    
    final NavManager owner;
    
    GpsRelayStop(NavManager owner) {
        this.owner = owner;
    }
    
    @Override
    public void onStatusChanged(int _status) {
        // Status changes are passed on as tracking errors.
        owner.currentState.onNavigationError(_status);
    }
    
    @Override
    public void onLocationChanged(final Location location) {
        
        owner.navHost.setLocation(location);
        
        owner.currentState.onTrackingUpdate(location);
        
    }
    
}
