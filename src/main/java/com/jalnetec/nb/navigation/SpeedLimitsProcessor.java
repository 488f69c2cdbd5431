/*
 * On each GPS fix, classifies the route's speed-limit zones by distance travelled into zones
 * ahead, zones the driver is inside, and zones already passed. Zones ahead may raise an early zone
 * alert. Zones the driver is inside are marked entered and may raise alerts, and one of them is
 * chosen to compare the current speed against its limit. Passed zones are marked exited. The
 * result is written to the navigation state as a sign state or as null. Two things persist between
 * fixes: the zone chosen on the last fix and a cached sign state.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.NBException;
import com.jalnetec.pal.gps.GPSPosition;

import java.util.Enumeration;
import java.util.Vector;

import sdk.DataItemIdentifier;
import sdk.DebugLog;
import sdk.NavigationContext;
import sdk.NavigationStateImpl;
import sdk.NavRouteInfo;
import sdk.NavTrip;
import sdk.OfflineDataManager;
import sdk.SpeedLimitZone;

public class SpeedLimitsProcessor extends NavProcessor {

    /**
     * Cached sign state, reused while its sign name equals the requested data item id; cleared by
     * destroy.
     */
    private SpeedLimitsState speedLimitsState;

    // keeps reference to zone in which driver currently located.
    private SpeedLimitZone currentZone;

    public SpeedLimitsProcessor(NavigationContext context) {
        super(context);
    }

    /**
     * Returns null when speed display is off, so no sign is shown even though speeding checks
     * still run. Otherwise returns the cached state on a name match, or reads the manifest and
     * replaces the cache.
     */
    private SpeedLimitsState resolveSpeedLimitState(DataItemIdentifier dataItemId, OfflineDataManager offlineDataManager) {
        if (!navPreferences.isSpeedDisplayEnable()) {
            return null;
        } else if (speedLimitsState != null && speedLimitsState.getSpeedLimitSignName().equals(dataItemId.getDataitemId()))
            return speedLimitsState;
        else {
            byte[] dataManifest = offlineDataManager.readManifest(dataItemId, false);
            speedLimitsState = new SpeedLimitsState(dataItemId.getDataitemId(), dataManifest);

            return speedLimitsState;

        }
    }

    /**
     * Picks a single zone out of overlapping zones, using compareWith.
     */
    private SpeedLimitZone closestZone(Vector speedLimitRegions) {
        // Callers pass a non-empty vector. The running winner is replaced only when compareWith
        // returns a positive value, so ties keep the earlier zone.
        SpeedLimitZone result = null;
        if (speedLimitRegions.size() == 1) {
            result = (SpeedLimitZone) speedLimitRegions.firstElement();
        } else {
            result = (SpeedLimitZone) speedLimitRegions.firstElement();
            for (int i = 1; i < speedLimitRegions.size(); i++) {
                SpeedLimitZone zone = (SpeedLimitZone) speedLimitRegions.elementAt(i);
                int comparedResult = result.compareWith(zone);
                if (comparedResult > 0) {
                    result = zone;
                }
            }
        }
        return result;
    }

    /**
     * marks the zones the user has passed as exited.
     * 
     */
    private void updateZonesPosition(Vector zones, GPSPosition position) {
        Enumeration e = zones.elements();
        while (e.hasMoreElements()) {
            SpeedLimitZone zone = (SpeedLimitZone) e.nextElement();
            // Runs on every fix for every passed zone, not only on the first fix after leaving it.
            zone.markExited(position.getLatitude(), position.getLongitude());
        }
    }

    /**
     * Process active zones user currently inside and announce zone alerts and speeding warnings if needed.
     * 
     * @param activeZones
     * @param tripInfo
     */
    private void processActiveZones(Vector activeZones, NavTrip tripInfo, GPSPosition fix) {
        AnnouncementState announceInfo = tripInfo.getAnnounceState();

        Enumeration e = activeZones.elements();
        while (e.hasMoreElements()) {
            SpeedLimitZone zone = (SpeedLimitZone) e.nextElement();
            // Every active zone is marked entered, including those of unknown type that are
            // skipped for alerts below.
            zone.markEntered(fix.getLatitude(), fix.getLongitude());

            // do not annnounce zone-alert for unknown zone type
            if (zone.getZoneType().equalsIgnoreCase("unknown"))
                continue;
            if (!zone.isPrimaryPending())
                announceZoneAlert(zone, tripInfo, announceInfo);

        }
        // select closest zone in case of overlapping
        SpeedLimitZone zone = closestZone(activeZones);
        // The secondary timer is reset only when the chosen zone differs from the zone chosen on
        // the last fix. It is not reset on the very first selection, when currentZone is still
        // null.
        if (currentZone != null && zone != currentZone) {
            zone.resetSecondaryTimer();
        }
        currentZone = zone;
        OfflineDataManager offlineDataManager = context.getDataManager();
        // Both identifiers use type 5. The plain sign id is shown while under the limit, and the
        // highlighted id while over it.
        DataItemIdentifier identifier = DataItemIdentifier.createWithDataitem((byte) 5, zone.getDatasetId(),
                zone.getSignId());
        DataItemIdentifier identifierDim = DataItemIdentifier.createWithDataitem((byte) 5,
                zone.getDatasetId(), zone.getSignIdHighlighted());

        // The limit is cleared when display is on and either there is no data manager or either
        // sign is not city-selected. With display off, the else branch still runs so warnings
        // fire.
        if (navPreferences.isSpeedDisplayEnable() && (offlineDataManager == null || !offlineDataManager.isCitySelected(identifier)
                || !offlineDataManager.isCitySelected(identifierDim))) {
            setNavigationSpeedLimit((NavigationStateImpl) tripInfo.getNavigationState(), null);
        } else {
            double warningLimit = zone.getSpeedLimit();
            NavigationStateImpl navState = (NavigationStateImpl) tripInfo.getNavigationState();
            // The debug offset lowers the warning limit: a limit of 50 with offset 10 gives 40, so
            // a speed of 45 counts as 5 over.
            if (navPreferences.getSpeedLimitOffset4Debug() != 0) {
                warningLimit = warningLimit - navPreferences.getSpeedLimitOffset4Debug();
            }
            double excess = navState.getSpeed() - warningLimit;

            if (excess > 0.0) {
            	SpeedLimitsState displayLimit = resolveSpeedLimitState(identifierDim, offlineDataManager);
            	// For a limit of 50 and a warning level of 5, a speed of 58 (8 over) may warn,
            	// subject to checkTimeout. A speed of 53 only shows the highlighted sign.
            	if (excess > tripInfo.getPreferences().getSpeedingWarningLevel()) {
                    if (zone.checkTimeout()) {
                        zone.setWarningType(tripInfo.getPreferences().getSpeedingWarningType());
                        announceInfo.setSpeedingRegion(zone);
                    }
                    DebugLog.logSpeedLimitInfo("Speed Limits, Speeding in " + zone);
            	}
                setNavigationSpeedLimit(navState, displayLimit);
            } else {
                SpeedLimitsState displayLimit = resolveSpeedLimitState(identifier, offlineDataManager);
                setNavigationSpeedLimit(navState, displayLimit);
                
            }
        }

    }

    // check if it is time to announce an upcoming zone
    private void checkZoneAlert(SpeedLimitZone zone, double thedistance, NavTrip tripInfo) {
        if (zone == null)
            return;
        AnnouncementState announceInfo = tripInfo.getAnnounceState();

        // The distance must be strictly positive and below the zone's warnAhead.
        if (thedistance > 0.0 && thedistance < zone.getWarnAhead()) {
            announceZoneAlert(zone, tripInfo, announceInfo);
        }
    }

    private void announceZoneAlert(SpeedLimitZone zone, NavTrip tripInfo, AnnouncementState announceInfo) {
        // The alert region and its type are set only when startPrimaryTimer returns true.
        if (zone.startPrimaryTimer()) {
            zone.setSecondWarningType(tripInfo.getPreferences().getZoneAlertType());
            announceInfo.setZoneAlertRegion(zone);
            DebugLog.logSpeedLimitInfo("Speed Limits, warning ahead for " + zone);
        }
    }
    
    private void setNavigationSpeedLimit(NavigationStateImpl navState, SpeedLimitsState limitState)
    {
    	// The availability flag always mirrors whether limitState is null.
    	navState.setSpeedLimitsState(limitState);
    	if (limitState == null)
    	{
    		navState.setSpeedLimitAvailable(false);
    	}
    	else
    	{
    		navState.setSpeedLimitAvailable(true);
    	}
    } 

    @Override
    public void destroy() {
        // Only the cached sign state is dropped; currentZone is kept.
        speedLimitsState = null;
    }

    @Override
    public void process(GPSPosition fix, NavTrip context, NavListener listener) throws NBException {
        super.process(fix, context, listener);

        RouteConfiguration config = context.getRouteParameters().getRouteConfiguration();
        // Returning here leaves whatever speed limit the navigation state already holds.
        if (!config.isEnabled(RouteConfiguration.SPEED_LIMITS)) {
            DebugLog.logSpeedLimitInfo("Speed Limit Not Enabled ");
            return;
        }
        NavigationStateImpl navState = (NavigationStateImpl) context.getNavigationState();       

        // speed limits are processed only for statuses 5 and 7
        if ((navState.getStatus() != 5) && (navState.getStatus() != 7)) {
        	// Clearing here keeps no earlier sign set while in other statuses.
        	setNavigationSpeedLimit((NavigationStateImpl) context.getNavigationState(), null);
            return;
        }

        Vector speedLimitRegions = ((NavRouteInfo) context.getRouteInfo()).getSpeedLimitRegions();
        if (speedLimitRegions == null || speedLimitRegions.size() == 0) {
            // This return also leaves any earlier limit in place.
            return; // skip if route does not contains list of speed limit zones
        }
        double from = context.getNavigationState().getDistanceFromStartofTrip();

        Vector activeZones = null;
        Vector passedZones = null;

        Enumeration e = speedLimitRegions.elements();

        while (e.hasMoreElements()) {
            SpeedLimitZone zone = (SpeedLimitZone) e.nextElement();

            // For example, with 1200 travelled and a zone starting at 1500 with length 400, the
            // value is -300, so the zone is 300 ahead. At 1700 it is 200, inside the zone. At 2000
            // it is 500, past the zone. Both zone ends count as inside.
            double distanceToStart = from - zone.getDistanceFromStart();
            // before zone
            if (distanceToStart < 0) {
                checkZoneAlert(zone, -distanceToStart, context);
                continue;
            }
            // inside zone
            if (distanceToStart >= 0 && distanceToStart <= zone.getLength()) {
                if (activeZones == null) { // lazy init list
                    activeZones = new Vector();
                }
                activeZones.addElement(zone);
                continue;
            }
            // passed zone
            if (passedZones == null) { // lazy init passed zones list
                passedZones = new Vector();
            }
            passedZones.addElement(zone);
        }

        if (activeZones != null) {
            processActiveZones(activeZones, context, fix);
        } else {
        	// No zone covers the current position, so the shown limit is cleared.
        	setNavigationSpeedLimit((NavigationStateImpl) context.getNavigationState(), null);
            
        }
        if (passedZones != null) {
            updateZonesPosition(passedZones, fix);
        }

    }

}
