/*
 * Per-session trip record shared by a NavSession and its activities. It holds the start and
 * destination places, a numeric trip status, the route options id history, the candidate trips,
 * detour data and guidance flags. setStatus reaches outside the object: it updates the engine's
 * route-active flag and, on entering status 6, clears the activity history between the navigation
 * and main screens. All status predicates read the same int. The option and timer getters read the
 * first or last entry of one id history, which startTimer fills.
 */
package com.jalnetec.app.atlasbook.navigation.session;

import android.content.Context;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.BoundingBox;
import com.jalnetec.app.atlasbook.navigation.util.IdHistory;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.DetourParameters;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.pal.gps.Point;

import java.util.HashMap;
import java.util.Vector;

public class TripState {
    private int sessionId;
    private SessionType sessionType;

    private Place startPlace;
    private Place destinationPlace;

    /**
     * Trip status code. The predicates below treat 1 to 11 as active, 12 as completed, 10 as
     * pending fix, and 4 and above as navigating.
     */
    private int status;
    private int progress;

    /**
     * Starts at NONE and changes only through setStage.
     */
    private FixRequestState stage = FixRequestState.NONE;

    /**
     * History of route options ids added by startTimer; NavSession.startSession adds the first
     * one.
     */
    private IdHistory progressTimer = new IdHistory();
    /**
     * Candidate trips: setRoutes and addTrip append to this list, and only clearRoutes empties it.
     */
    private Vector trips = new Vector();

    private boolean guidanceEnabled;
    private boolean offRouteEnabled;
    private boolean rerouteRequested;
    private boolean recalculating;
    private boolean arrived;

    private byte guidanceType;
    /**
     * Set by startSession and copied into every intent launched through NavSession.launchIntent.
     */
    private boolean finishing;
    // Set from the status reply of a tracking request (status 3 = tracking).
    private boolean tracking;

    /**
     * Route error code of the last route reply; 3000 means the route came back without error.
     */
    private short timeoutMs = 3000;

    private boolean routeFixed = false;
    private boolean voiceEnabled = true;
    /**
     * Set from startSession's autoAccept argument.
     */
    private boolean ttsSuppressed = false;

    private boolean tbtDone;
    private boolean detourActive = false;
    private boolean detourFlag = false;
    private DetourParameters detourParameters = null;
    private BoundingBox routeSegment;
    /**
     * Keyed by the autoboxed int type. putExtra with a type already stored replaces the old value,
     * and getExtra returns null for a type never stored.
     */
    private HashMap extras = new HashMap();
    private boolean sarDismissed;
    private byte phaseCode;
    private ITrip trip;
    // An alert closed to make room for another screen, to be shown again later.
    private boolean alertPending;

    /**
     * Both conditions must hold: an active location helper and a roaming setting equal to "0".
     * This runs only from the constructor, so later changes to either do not update
     * offRouteEnabled.
     */
    private void initGpsFlag() {
        Context context = UiEngine.getInstance().getContext();
        offRouteEnabled = UiEngine.getInstance().getLocationHelper().isActive()
                && AppSettings.getInstance(context).getRoamingSetting().equals("0");
    }

    TripState(int sessionId, SessionType sessionType, boolean autoStart) {
        setSessionId(sessionId);
        setSessionType(sessionType);
        initGpsFlag();

        // Overrides the field's default of true, so the voice flag always follows autoStart.
        voiceEnabled = autoStart;
    }

    public BoundingBox getBoundingBox() {
        return routeSegment;
    }

    public boolean isRouteFixed() {
        return routeFixed;
    }

    public boolean isDetourFlag() {
        return detourFlag;
    }

    public DetourParameters getDetourParameters() {
        return detourParameters;
    }

    public boolean isDetourActive() {
        return detourActive;
    }

    public boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    public boolean isTtsSuppressed() {
        return ttsSuppressed;
    }

    public short getRouteError() {
        return timeoutMs;
    }

    public void setGuidanceType(byte guidanceType) {
        this.guidanceType = guidanceType;
    }

    public void setStatus(int status) {
        Logger.debug("TRIP STATUS", "Set TRIP STATUS CHANGE TO:" + status);

        boolean routeChanged = false;
        // routeChanged is true only on a transition into 6. Calling setStatus(6) while already at
        // 6 does not clear the history again.
        if (this.status != status && status == 6) {
            routeChanged = true;
        }

        this.status = status;
        // In a trip means 2 or more, except 12. For example, status 1 gives false, 5 gives true,
        // 12 gives false and 13 gives true.
        boolean isInTrip = status >= 2 && status != 12;
        UiEngine.getInstance().getNavigationState().setRouteActive(isInTrip);

        // The history is cleared only after the new status and route-active flag are stored.
        if (routeChanged) {
            AppStateHolder.ActivityHistory.clearActivitiesBetween(NavigationMainActivity.class, MainViewActivity.class);
        }
    }

    public void putExtra(int extraType, Object data) {
        extras.put(extraType, data);
    }

    void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    public void setStage(FixRequestState stage) {
        this.stage = stage;
    }

    public void setStartPlace(Place from) {
        this.startPlace = from;
    }

    public void setDetourParameters(DetourParameters detourParameters) {
        this.detourParameters = detourParameters;
    }

    public void setTrip(ITrip newTrip) {
        this.trip = newTrip;
    }

    public void setRouteError(short timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setTrackingStatus(boolean tracking) {
        this.tracking = tracking;
    }

    /**
     * With tracking on, exactly one of isGpsTracking and isNetworkTracking is true, chosen by
     * whether the location helper is active at call time. With tracking off, both are false.
     */
    public boolean isGpsTracking() {
        return tracking && UiEngine.getInstance().getLocationHelper().isActive();
    }

    public boolean isNetworkTracking() {
        return tracking && !UiEngine.getInstance().getLocationHelper().isActive();
    }

    /**
     * A trip whose last route reply carried an error (anything but 3000) is suspended until a
     * recalculation succeeds.
     */
    public boolean isSuspended() {
        return timeoutMs != 3000;
    }

    public void setGuidanceEnabled(boolean guidanceEnabled) {
        this.guidanceEnabled = guidanceEnabled;
    }

    public void setRouteExtent(Point[] segment) {
        // Fewer than two points leaves the previous box unchanged. Only the first two points
        // become the box corners, and any extra points are ignored.
        if (segment == null || segment.length < 2) {
            return;
        }

        routeSegment = new BoundingBox(
                segment[0].getLatitude(), segment[0].getLongitude(),
                segment[1].getLatitude(), segment[1].getLongitude());
    }

    public boolean isAlternateRoutesEnabled() {
        return offRouteEnabled;
    }

    public boolean setRoutes(Vector trips) {
        // Appends rather than replaces, so call clearRoutes first to swap the list. Returns true
        // only when at least one trip was added. A null argument makes Vector.addAll throw
        // NullPointerException.
        return this.trips.addAll(trips);
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public void setPhase(byte phase) {
        phaseCode = phase;
    }

    public void startTimer(int timerId) {
        progressTimer.addId(timerId);
    }

    public void setDestinationPlace(Place to) {
        this.destinationPlace = to;
    }

    public void setRecalculating(boolean recalculating) {
        this.recalculating = recalculating;
    }

    public void setDetourExtent(Point[] segmentPoints) {
        // Same guard as setRouteExtent: fewer than two points leaves the box as it was.
        if (segmentPoints == null || segmentPoints.length < 2) {
            return;
        }

        BoundingBox segment = new BoundingBox(
                segmentPoints[0].getLatitude(), segmentPoints[0].getLongitude(),
                segmentPoints[1].getLatitude(), segmentPoints[1].getLongitude());

        // routeSegment must already be set by setRouteExtent, or this throws
        // NullPointerException.
        routeSegment = routeSegment.union(segment);
    }

    public boolean addTrip(ITrip trip) {
        return trips.add(trip);
    }

    public void resetRouteState() {
        // Changes only the id history; the status, places and trips are untouched.
        progressTimer.trimToLast();
    }

    public Object getExtra(int extraType) {
        return extras.get(extraType);
    }

    public boolean isGuidanceEnabled() {
        return guidanceEnabled;
    }

    public void setRefeedPending(boolean rerouteRequested) {
        this.rerouteRequested = rerouteRequested;
    }

    public boolean isRecalculating() {
        return recalculating;
    }

    /**
     * Still true while recalculating, even after setRefeedPending(false), because the two flags
     * are ORed.
     */
    public boolean isRefeedPending() {
        return recalculating || rerouteRequested;
    }

    public void setArrived(boolean arrived) {
        this.arrived = arrived;
    }

    public Place getStartPlace() {
        return startPlace;
    }

    public void setTbtDone(boolean tbtDone) {
        this.tbtDone = tbtDone;
    }

    public Place getDestinationPlace() {
        return destinationPlace;
    }

    public void setSarDismissed(boolean dismissed) {
        this.sarDismissed = dismissed;
    }

    public void setFinishing(boolean finishing) {
        this.finishing = finishing;
    }

    public boolean hasArrived() {
        return arrived;
    }

    public boolean isTbtDone() {
        return tbtDone;
    }

    public void setRouteFixed(boolean routeFixed) {
        this.routeFixed = routeFixed;
    }

    public boolean isSarDismissed() {
        return sarDismissed;
    }

    public void setDetourFlag(boolean detourFlag) {
        this.detourFlag = detourFlag;
    }

    public int getStatus() {
        return status;
    }

    public void setDetourActive(boolean detourActive) {
        this.detourActive = detourActive;

        // Deactivating also drops the parameters, so any parameters set before a
        // setDetourActive(false) are lost. Activating keeps whatever is already stored.
        if (!detourActive) {
            detourParameters = null;
        }
    }

    public boolean isActiveStatus() {
        // For example, 0 and 12 are inactive while 1 and 11 are active. Status 13 is inactive
        // here, although setStatus counts it as in a trip.
        return getStatus() > 0 && getStatus() < 12;
    }

    public void setTtsSuppressed(boolean ttsSuppressed) {
        this.ttsSuppressed = ttsSuppressed;
    }

    public boolean isCompleted() {
        return getStatus() == 12;
    }

    public FixRequestState getStage() {
        return stage;
    }

    public int getSessionId() {
        return sessionId;
    }

    public boolean isStatusPendingFix() {
        return status == 10;
    }

    public boolean isNavigating() {
        // Includes 12, so a completed trip still counts as navigating.
        return status >= 4;
    }

    public byte getGuidanceType() {
        return guidanceType;
    }

    public boolean isFinishing() {
        return finishing;
    }

    public byte getPhaseCode() {
        return phaseCode;
    }

    public ITrip getTrip() {
        return trip;
    }

    public Vector getTrips() {
        // Returns the live vector, so changes made through it change this state.
        return trips;
    }

    public void clearRoutes() {
        trips.clear();
    }

    public int getProgress() {
        return progress;
    }

    public void resetNavigationState() {
        // With an empty history nothing changes and progress keeps its old value. Otherwise
        // progress takes the first id before the history is cleared; clearing first would lose
        // that id.
        if (!progressTimer.isEmpty()) {
            progress = progressTimer.getFirst();
            progressTimer.clear();
        }
    }

    public int getElapsed() {
        // Reads the same last entry as getPrimaryOptions.
        return progressTimer.getLast();
    }

    public int getTimerLimit() {
        // Reads the same first entry as getDefaultOptions, which startSession stores from the
        // resolved options id.
        return progressTimer.getFirst();
    }

    /**
     * Restricted while the extended guidance feature is off: the navigation menus keep only
     * share, detour and directions, and the arrival screen shows its cover.
     */
    public boolean isRestrictedMode() {
        // Checked on each call, so a change to the feature flag takes effect without rebuilding
        // this state.
        return !UiEngine.getInstance().getGjHelper().isFeatureEnabled("NGEXTD");
    }

    /**
     * The route option ids: the first one the session started with (the default) and, once a
     * second one was set, that one (the override).
     */
    public boolean hasOverride() {
        // Example: if getFirst returns 7 and getLast returns 9, this is true, with 9 as the
        // primary and 7 as the default. When both return 7 it is false, even if 7 was added twice.
        return progressTimer.getLast() != progressTimer.getFirst();
    }

    public int getPrimaryOptions() {
        return progressTimer.getLast();
    }

    public int getDefaultOptions() {
        return progressTimer.getFirst();
    }

    /**
     * The vehicle type of the override route options.
     */
    public int getVehicleType() {
        // Looked up in the options store on each call, so it reflects the store's current entry
        // for the primary id.
        return UiEngine.getInstance().getRouteOptionsStore().getOptions(getPrimaryOptions()).getVehicleType();
    }

    public void setAlertPending(boolean alertPending) {
        this.alertPending = alertPending;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }
}
