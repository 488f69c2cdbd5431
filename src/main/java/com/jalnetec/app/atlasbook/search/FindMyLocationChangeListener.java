/*
 * Location listener that only flags the activity's location button as changed; neither location
 * argument is used.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.commonui.LocationChangeListener;
import com.jalnetec.nb.data.Location;

class FindMyLocationChangeListener implements LocationChangeListener {
    private final FindMySearchActivity activity;

    FindMyLocationChangeListener(FindMySearchActivity findMySearchActivity) {
        activity = findMySearchActivity;
    }

    @Override
    public void onLocationChanged(Location oriLocation, Location newLocation) {
        // The flag is set on every call, even when both locations are equal.
        activity.locationButton.setChangeFlag(true);
    }
}
