/*
 * Acts as the navigation listener that forwards each callback to an UpdatePositionEventSource. The
 * exception is onNavUpdateCompleted, which schedules rendering tasks on the shared Timer. It
 * schedules a one-shot RealPositionTask at the real position's trigger time. When the trip has an
 * extrapolated line, it also schedules a fixed-rate ExtrapolatedPositionTask starting at the first
 * point's trigger time. Each completion cancels the previous pair first, so at most one task of
 * each kind from this listener is pending.
 */
package com.jalnetec.navthrottle;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.UpdatePositionImpl;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavListener;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.render.position.update.ExtrapolatedPositionTask;
import com.jalnetec.render.position.update.RealPositionTask;
import com.jalnetec.render.position.update.UpdatePositionEventSource;

import java.util.Date;
import java.util.Timer;
import java.util.Vector;

public class PositionTrackingListener implements NavListener {
    /**
     * Owned by DelayedNavController, which cancels it in destroy.
     */
    private Timer timer = null;
    RealPositionTask routeTask = null;
    ExtrapolatedPositionTask extrapolationTask = null;
    UpdatePositionEventSource delegate;
    private Preferences preferences;

    public PositionTrackingListener(Timer timer, Preferences prefs, UpdatePositionEventSource updatePositionEventSource) {
        this.timer = timer;
        this.delegate = updatePositionEventSource;
        this.preferences = prefs;
    }

    /**
     * Period in ms from the frame rate by integer division, e.g. 30 fps gives 33 and 60 gives 16.
     * scheduleAtFixedRate needs a positive period, so the rate must be 1 to 1000.
     */
    private long getUpdateInterval() {
        return 1000 / this.preferences.getFramePerSec();
    }

    private void scheduleUpdates(ITrip trip, UpdatePositionEventSource renderingEventSource) {
        // Cancelling the earlier tasks first keeps an older update's positions from firing after
        // the new ones are scheduled.
        if (null != routeTask) {
            routeTask.cancel();
            routeTask = null;
        }

        if (null != extrapolationTask) {
            extrapolationTask.cancel();
            extrapolationTask = null;
        }

        // schedule new route and extrapolated position task
        UpdatePositionImpl route = trip
                .getUpdatedPositionInformation().getRealPosition();
        routeTask = new RealPositionTask(trip,
                renderingEventSource, route);
        // After the tolerance is set, the task is scheduled once at the trigger time, read as
        // epoch milliseconds. A time already past makes Timer run it immediately.
        routeTask.setToleratedBackwardTimes(preferences.getToleratedBackwardTimes());
        // schedule the route task
        timer.schedule(routeTask, new Date(route.getTrigerTime()));

        // schedule extrapolated position task
        Vector line = trip.getUpdatedPositionInformation().getExtrapolatedPositionLine();
        // With a null or empty line, extrapolationTask stays null and only the real position is
        // rendered for this update.
        if (null != line && !line.isEmpty()) {
            extrapolationTask = new ExtrapolatedPositionTask(trip,
                    renderingEventSource, line);
            // Repeats every getUpdateInterval ms until the next completion or the timer's cancel
            // stops it; the raw Vector's first element is cast to UpdatePositionImpl.
            timer.scheduleAtFixedRate(extrapolationTask,
                    new Date(((UpdatePositionImpl) line.elementAt(0)).getTrigerTime()),
                    getUpdateInterval());
        }
    }

    public boolean beforeUpdateRoute(ITrip trip) {
        return this.delegate.beforeUpdateRoute(trip);
    }

    public void onNavUpdateCompleted(ITrip trip) {
        // The same event source that receives the forwarded callbacks is the rendering target of
        // the scheduled tasks.
        scheduleUpdates(trip, this.delegate);
    }

    public void onPositionUpdated(ITrip trip) {
        this.delegate.onPositionUpdated(trip);
    }

    public void onRequestCancelled(NBHandler handler) {
        this.delegate.onRequestCancelled(handler);
    }

    public void onRequestComplete(NBHandler handler) {
        this.delegate.onRequestComplete(handler);
    }

    public void onRequestError(NBException e, NBHandler handler) {
        this.delegate.onRequestError(e, handler);
    }

    public void onRequestProgress(int completed, NBHandler handler) {
        this.delegate.onRequestProgress(completed, handler);
    }

    public void onRequestStart(NBHandler handler) {
        this.delegate.onRequestStart(handler);
    }

    public void onRequestTimedOut(NBHandler handler) {
        this.delegate.onRequestTimedOut(handler);
    }

    public void onStateChange(int oldState) {
        this.delegate.onStateChange(oldState);
    }

    public void onTrafficUpdated(ITrip trip) {
        this.delegate.onTrafficUpdated(trip);
    }

}
