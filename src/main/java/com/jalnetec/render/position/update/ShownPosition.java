/*
 * Static state shared by every task for every trip, guarded by the class lock, since timer threads
 * call accept concurrently. Each accepted position becomes the new reference distance.
 */
package com.jalnetec.render.position.update;

import com.jalnetec.nb.navigation.ITrip;

/**
 * How far along its trip the last position handed to a listener was, shared by the real and the
 * extrapolated position tasks so neither moves the shown position back along the route.
 */
final class ShownPosition {
    private static ITrip trip;
    private static double distance;
    private static int backwardCount;

    private ShownPosition() {
    }

    /**
     * @return true if a position this far along the trip may be shown: it is not behind the last
     *         one, or it has been behind more than tolerated times in a row.
     */
    static synchronized boolean accept(ITrip forTrip, double distanceFromStart, int tolerated) {
        // Trips are compared by reference; the first position of a different trip is always shown
        // and resets the count.
        if (forTrip != trip) {
            trip = forTrip;
            distance = distanceFromStart;
            backwardCount = 0;
            return true;
        }
        // Example: with tolerated 2 and last distance 500, 480 and 470 are rejected (count 1 and
        // 2), then 460 is shown because the count is no longer below 2, and 460 becomes the
        // reference. Any position not behind also clears the count.
        if (distanceFromStart < distance && backwardCount < tolerated) {
            backwardCount++;
            return false;
        }
        backwardCount = 0;
        distance = distanceFromStart;
        return true;
    }
}
