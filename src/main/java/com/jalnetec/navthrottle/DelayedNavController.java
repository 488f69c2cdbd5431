/*
 * Wraps a DefaultNavController so that position updates are queued instead of processed on the
 * caller's call. updateNav stamps the position and trip with the current time into a NavUpdateTask
 * and puts it on the context's task queue. The task later calls the delegate's updateNav unless it
 * has gone stale. Every other NavController method forwards directly. The constructor's Timer and
 * PositionTrackingListener are given to the delegate, so its nav callbacks reach
 * updatePositionEventSource and schedule rendering tasks on that timer. destroy stops the timer
 * and releases the context.
 */
package com.jalnetec.navthrottle;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.contentmgr.EnhancedDataManager;
import com.jalnetec.nb.data.IConfigData;
import com.jalnetec.nb.navigation.AnnouncementListener;
import com.jalnetec.nb.navigation.DefaultNavController;
import com.jalnetec.nb.navigation.GuidanceInformation;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavController;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.RouteListener;
import com.jalnetec.nb.navigation.RouteParameters;
import com.jalnetec.nb.tile.unifiedmap.UnifiedmapDataManager;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.render.position.update.UpdatePositionEventSource;

import java.util.Timer;

public class DelayedNavController extends NavController {
    /**
     * Shared with the PositionTrackingListener, which schedules its rendering tasks on it.
     */
    private Timer timer = null;
    /**
     * Package-private so that NavUpdateTask can call the delegate directly when it runs.
     */
    NavController delegate;
    NBContext context;

    public DelayedNavController(NBContext context, Preferences preferences, IConfigData[] configDatas,
            RouteListener routeListener, UpdatePositionEventSource updatePositionEventSource, AnnouncementListener announcementlistener) {
        super();
        timer = new Timer();
        // The listener, not the caller's event source, is passed to the delegate as its nav
        // listener. This routes every callback through it.
        PositionTrackingListener listener = new PositionTrackingListener(timer, preferences, updatePositionEventSource);
        delegate = new DefaultNavController(context, preferences, configDatas, routeListener, listener, announcementlistener);

        this.context = context;
    }

    public static NavController create(NBContext context, Preferences preferences,
            IConfigData[] configDatas, RouteListener routeListener, UpdatePositionEventSource updatePositionEventSource, AnnouncementListener announcementlistener) {
        return new DelayedNavController(context, preferences, configDatas, routeListener, updatePositionEventSource, announcementlistener);
    }

    @Override
    public void announce(int announcementType) {
        delegate.announce(announcementType);
    }

    @Override
    public void announce(int announcementType, ITrip route) {
        delegate.announce(announcementType, route);
    }

    @Override
    public void announceTraffic() {
        delegate.announceTraffic();
    }

    @Override
    public void cancelChangeRouteOptions() {
        delegate.cancelChangeRouteOptions();
    }

    @Override
    public void cancelDetour() {
        delegate.cancelDetour();
    }

    @Override
    public void cancelRequest() {
        delegate.cancelRequest();
    }

    @Override
    public void destroy(ITrip trip) {
        delegate.destroy(trip);
        // Timer.cancel discards all tasks still scheduled, including the listener's position
        // tasks. The null check lets the timer part of destroy run more than once.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        // updateNav uses the context to queue its task, so it must not be called after destroy.
        this.context = null;
    }

    @Override
    public void doChangeRouteOptions(RouteParameters params) {
        delegate.doChangeRouteOptions(params);
    }

    @Override
    public void doChangeRouteOptions(RouteParameters params, RouteListener listener) {
        delegate.doChangeRouteOptions(params, listener);
    }

    @Override
    public void doDetour(RouteParameters avoidanceRouteParams) {
        delegate.doDetour(avoidanceRouteParams);
    }

    @Override
    public void doDetour(RouteParameters avoidanceRouteParams, RouteListener listener) {
        delegate.doDetour(avoidanceRouteParams, listener);
    }

    @Override
    public void doNav(RouteParameters params) {
        delegate.doNav(params);
    }

    @Override
    public GuidanceInformation getGuidanceInformation() {
        return delegate.getGuidanceInformation();
    }

    @Override
    public void prefetchInitialMap(GPSPosition position, int maxZoom) {
        delegate.prefetchInitialMap(position, maxZoom);
    }

    @Override
    public void setActiveRoute(ITrip trip) {
        delegate.setActiveRoute(trip);
    }

    @Override
    public void setDataManager(EnhancedDataManager dataManager) {
        delegate.setDataManager(dataManager);
    }

    @Override
    public void setUnifiedmapDataManager(UnifiedmapDataManager dataManager) {
        delegate.setUnifiedmapDataManager(dataManager);
    }

    @Override
    public void suspend() {
        delegate.suspend();
    }

    @Override
    public void updateNav(GPSPosition position, ITrip trip) {
        // The creation time lets the task measure how long it waited in the queue. If it runs 2000
        // ms after this point, the update is dropped.
        long createdTime = System.currentTimeMillis();
        NavUpdateTask task = new NavUpdateTask(this, createdTime, position, trip);
        // Returns at once; the delegate's updateNav runs only when the context processes the
        // queued task.
        context.putTaskQueueEvent(task);
    }

    @Override
    public boolean updateRoute(int currentRouteSeg, GPSPosition currentPos, ITrip trip) {
        // Unlike updateNav, route updates go to the delegate synchronously.
        return delegate.updateRoute(currentRouteSeg, currentPos, trip);
    }
}
