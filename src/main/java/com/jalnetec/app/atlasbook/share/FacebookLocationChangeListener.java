/*
 * Sets the change flag on the update activity's location button whenever the location changes;
 * neither the old nor the new location is inspected.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.commonui.LocationChangeListener;
import com.jalnetec.nb.data.Location;

class FacebookLocationChangeListener
        implements LocationChangeListener {

    final FacebookUpdateActivity activity;

    FacebookLocationChangeListener(FacebookUpdateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location oldLocation, Location newLocation) {
        activity.locationButton.setChangeFlag(true);
    }
}
