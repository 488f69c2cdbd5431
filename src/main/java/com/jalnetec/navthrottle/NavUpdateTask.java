/*
 * Carries one deferred navigation update. run forwards the stored position and trip to the
 * controller's delegate only when at most 1500 ms have passed since createdAt. An NBException from
 * that call is logged in debug builds and not rethrown.
 */
package com.jalnetec.navthrottle;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.pal.gps.GPSPosition;

class NavUpdateTask implements Runnable {
    private final DelayedNavController controller;
    private final long createdAt;
    private final GPSPosition position;
    private final ITrip trip;

    NavUpdateTask(final DelayedNavController controller, final long createdAt,
            final GPSPosition position, final ITrip trip) {
        this.controller = controller;
        this.createdAt = createdAt;
        this.position = position;
        this.trip = trip;
    }

    public void run() {
        // skip updates that waited in the task queue for more than 1.5 seconds
        try {
            // The long difference is compared against a float. Created at 10000 and run at 11600
            // gives 1600, so the update is silently skipped.
            if (System.currentTimeMillis() - this.createdAt <= 1500f) {
                this.controller.delegate.updateNav(this.position, this.trip);
            }
        } catch (final NBException e) {
            if (BuildConfig.DEBUG) {
                Debug.log(e, Debug.DEBUG_SOURCE_NAVIGATION, Debug.DEBUG_LEVEL_ERROR);
            }
        }
    }
}
