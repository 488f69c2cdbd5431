package com.jalnetec.render.position.update;

import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavListener;

/**
 * Receives the navigation callbacks and, on the timer of the nav throttle, the positions to show:
 * the real position of each nav update at its trigger time and the extrapolated positions between
 * updates, one a frame.
 */
public interface UpdatePositionEventSource extends NavListener {

    /**
     * The real (matched) position of the last nav update.
     */
    public void onTripPosition(ITrip trip, IUpdatePosition position);

    /**
     * A position extrapolated along the route between two nav updates.
     */
    public void onPositionUpdate(IUpdatePosition position);
}
