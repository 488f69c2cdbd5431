/*
 * Steps through a prepared line of positions, one for each timer run, and passes each through
 * ShownPosition so that it is checked against the trip progress already shown.
 */
package com.jalnetec.render.position.update;

import com.jalnetec.nb.data.UpdatePositionImpl;
import com.jalnetec.nb.navigation.ITrip;

import java.util.TimerTask;
import java.util.Vector;

/**
 * Run at a fixed rate: each run hands the next position of the extrapolated line to the event
 * source, and the task cancels itself after the last one.
 */
public class ExtrapolatedPositionTask extends TimerTask {
    private ITrip trip;
    private UpdatePositionEventSource source;
    private Vector line;
    /**
     * Starts at 0 and only grows; each run consumes one element whether or not it is shown.
     */
    private int index;

    public ExtrapolatedPositionTask(ITrip trip, UpdatePositionEventSource source, Vector line) {
        this.trip = trip;
        this.source = source;
        this.line = line;
    }

    public void run() {
        // An exhausted or empty line cancels the task, so the timer stops calling it.
        if (index >= line.size()) {
            cancel();
            return;
        }
        // Every element must be an UpdatePositionImpl, or the cast fails.
        UpdatePositionImpl position = (UpdatePositionImpl) line.elementAt(index++);
        // With a tolerance of 0, ShownPosition never rejects, so each extrapolated position is
        // shown and becomes the distance that later real positions are compared with.
        if (ShownPosition.accept(trip, position.getDistanceFromStart(), 0)) {
            source.onPositionUpdate(position);
        }
    }
}
