package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.commonui.LocationChangeListener;
import com.jalnetec.nb.data.Location;

/**
 * Any location change only marks the location button as changed; both locations are ignored.
 */
class FacebookLocationChangeListener
        implements LocationChangeListener {

    final FacebookUpdateActivity activity;

    FacebookLocationChangeListener(FacebookUpdateActivity facebookupdateactivity) {
        super();
        activity = facebookupdateactivity;
    }

    @Override
    public void onLocationChanged(Location location, Location location1) {
        activity.locationButton.setChangeFlag(true);
    }
}
