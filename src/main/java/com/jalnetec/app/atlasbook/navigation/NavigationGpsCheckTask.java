/*
 * Runnable that, when the activity's navigation controller holds more than one trip, dispatches
 * command 7010 through UiEngine with the activity's navigation callback, and in every case then
 * initialises the location controller.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.DebugLog;

class NavigationGpsCheckTask implements Runnable {
    final NavigationMainActivity activity;

    NavigationGpsCheckTask(NavigationMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.navController.getTrips().size() > 1) {
            DebugLog.info(this, "GPSTracing: command START_TRACKING_GPS in showNavigationWithGPSCheck");
            UiEngine.initialize(this.activity).dispatch(7010, null, this.activity.navigationCallback);
        }
        this.activity.initLocationController();
    }
}
