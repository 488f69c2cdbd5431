package com.jalnetec.app.atlasbook.core.navigation;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;

/**
 * Location relay for one-shot fixes (NavManager.showMessage): each fix goes to the nav host
 * first, then to the current state as a one-shot fix.
 */
class GpsRelayStart implements LocationCallback {

    final NavManager owner;

    GpsRelayStart(NavManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(int _status) {
        owner.currentState.onFixError(_status);
    }
    
    @Override
    public void onLocationChanged(final Location location) {

        owner.navHost.setLocation(location);
        owner.currentState.onFixUpdate(location);
        
    }

}
