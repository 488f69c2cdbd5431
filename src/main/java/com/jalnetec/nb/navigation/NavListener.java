/*
 * Callbacks for navigation events on a trip, including a boolean check before a route update and
 * integer state changes.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.NBHandlerListener;

public interface NavListener extends NBHandlerListener {
    public boolean beforeUpdateRoute(ITrip newActiveTrip);
    public void onNavUpdateCompleted(ITrip navigatedTrip);
    public void onPositionUpdated(ITrip navigatedTrip);
    public void onStateChange(int state);
    public void onTrafficUpdated(ITrip trip);
}
