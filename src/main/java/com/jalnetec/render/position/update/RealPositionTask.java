/*
 * Holds one update's position and, when run, sends it through ShownPosition.accept with this
 * task's tolerance. A real position lying behind the shown one can thus be held back a few times
 * before the display follows it.
 */
package com.jalnetec.render.position.update;

import com.jalnetec.nb.data.UpdatePositionImpl;
import com.jalnetec.nb.navigation.ITrip;

import java.util.TimerTask;

/**
 * Hands the real position of a nav update to the event source at the update's trigger time.
 */
public class RealPositionTask extends TimerTask {
    private ITrip trip;
    private UpdatePositionEventSource source;
    private UpdatePositionImpl position;
    /**
     * Defaults to 0; ShownPosition then never rejects, and backward real positions are shown at
     * once.
     */
    private int toleratedBackwardTimes;

    public RealPositionTask(ITrip trip, UpdatePositionEventSource source, UpdatePositionImpl position) {
        this.trip = trip;
        this.source = source;
        this.position = position;
    }

    /**
     * @param times how many real positions in a row that lie behind the shown one along the route
     *            are passed over before one is shown anyway
     */
    public void setToleratedBackwardTimes(int times) {
        this.toleratedBackwardTimes = times;
    }

    public void run() {
        // A task built with a null position does nothing when run and leaves ShownPosition
        // unchanged.
        if (position != null
                && ShownPosition.accept(trip, position.getDistanceFromStart(), toleratedBackwardTimes)) {
            source.onTripPosition(trip, position);
        }
    }
}
