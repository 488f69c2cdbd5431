/*
 * Creates and defines the navigation controller. The static getInstance first calls
 * validateArguments, which rejects an invalid context, a config array that does not hold exactly
 * six non-null entries, or a missing nav or announcement listener. It then returns a new
 * DefaultNavController built from all six arguments. The abstract methods declare the operations a
 * controller offers: announcements, route requests, detours, option changes, position updates and
 * route recalculation.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.contentmgr.EnhancedDataManager;
import com.jalnetec.nb.data.IConfigData;
import com.jalnetec.nb.tile.unifiedmap.UnifiedmapDataManager;
import com.jalnetec.pal.gps.GPSPosition;

public abstract class NavController {

    /**
     * Checks run in order and throw IllegalArgumentException at the first failure: context, then
     * array length, then each entry, then both listeners.
     */
    private static void validateArguments(NBContext context, IConfigData[] configData,
            NavListener navListener, AnnouncementListener announcementListener) {
        if (context == null || !context.isValid()) {
            throw new IllegalArgumentException("Context either null or invalid");
        }
        // An array of length 5 or 7 fails here, before any entry is examined.
        if (configData == null || configData.length != 6) {
            throw new IllegalArgumentException("Filesets cannot be null");
        }
        // The index in the message names the empty slot, e.g. a null configData[3] gives "Filesets
        // 3 cannot be null".
        for (int i = 0; i < 6; i++) {
            if (configData[i] == null) {
                throw new IllegalArgumentException("Filesets " + i + " cannot be null");
            }
        }
        if (navListener == null || announcementListener == null) {
            throw new IllegalArgumentException("Listeners cannot be null");
        }
    }

    /**
     * Preferences and routeListener are passed on without being checked. Each call builds a new
     * controller rather than returning a shared one.
     */
    public static NavController getInstance(NBContext context,
            Preferences preferences, IConfigData[] configData, RouteListener routeListener,
            NavListener navListener, AnnouncementListener announcementListener) {
        validateArguments(context, configData, navListener, announcementListener);
        DefaultNavController r = new DefaultNavController(context, preferences, configData,
                routeListener, navListener, announcementListener);

        return r;
    }

    public abstract void announce(int type);

    public abstract void announce(int type, ITrip trip);

    public abstract void announceTraffic();

    public abstract void cancelChangeRouteOptions();

    public abstract void cancelDetour();

    public abstract void cancelRequest();

    public abstract void destroy(ITrip trip);

    public abstract void doChangeRouteOptions(RouteParameters params);

    public abstract void doChangeRouteOptions(RouteParameters params, RouteListener listener);

    public abstract void doDetour(RouteParameters params);

    public abstract void doDetour(RouteParameters params, RouteListener listener);

    public abstract void doNav(RouteParameters params);

    public abstract GuidanceInformation getGuidanceInformation();

    public abstract void prefetchInitialMap(GPSPosition position, int radius);

    public abstract void setActiveRoute(ITrip trip);

    public abstract void setDataManager(EnhancedDataManager mgr);

    public abstract void setUnifiedmapDataManager(UnifiedmapDataManager unifiedmapDataManager);

    public abstract void suspend();

    public abstract void updateNav(GPSPosition pos, ITrip activeTrip) throws NBException;

    public abstract boolean updateRoute(int recalcReason, GPSPosition currentPos, ITrip activeTrip);

}
