/*
 * Location listener that, on any change, logs and sets the change flag on the activity's location
 * wizard; the old and new locations themselves are not examined.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.commonui.LocationChangeListener;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.Location;

class PlanTripLocationListener implements LocationChangeListener {
    final PlanTripActivity activity;

    PlanTripLocationListener(PlanTripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location oldLoc, Location newLoc) {
        DebugLog.verbose(this, " start locwizard on change");
        this.activity.locationWizard.setChangeFlag(true);
    }
}
