/*
 * Drives turn-by-turn guidance for one navigation session. It requests routes, then for each GPS
 * fix runs a fixed array of seven processors over the trip, derives a status code and decides when
 * to ask for a recalculated route. updateNav is the per-fix entry point. doNav, doDetour and
 * doChangeRouteOptions each start route requests on their own RouteRequestHandler, and updateRoute
 * forces a recalculation. An inner heartbeat listener is registered with the global context while
 * a session runs; it retries slow route replies, drives traffic queries, POI searches along the
 * route and street-name audio, and suspends the session after a period without activity. destroy
 * tears everything down, and afterwards several entry points throw IllegalStateException.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.IdenInformation;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBGlobalListener;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.analytics.AnalyticsManager;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.contentmgr.EnhancedDataManager;
import com.jalnetec.nb.data.DataPoint;
import com.jalnetec.nb.data.IConfigData;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.search.poi.POISearchHandler;
import com.jalnetec.nb.search.poi.POISearchInformation;
import com.jalnetec.nb.search.poi.POISearchListener;
import com.jalnetec.nb.search.poi.POISearchParameters;
import com.jalnetec.nb.search.singlesearch.SingleSearchHandler;
import com.jalnetec.nb.search.singlesearch.SingleSearchListener;
import com.jalnetec.nb.search.singlesearch.SingleSearchParameters;
import com.jalnetec.nb.tile.unifiedmap.UnifiedmapDataManager;
import com.jalnetec.nb.tile.unifiedmap.UnifiedmapDataManagerInternal;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.util.Spatial;
import com.jalnetec.util.StringUtil;

import java.util.Hashtable;
import java.util.Vector;

import sdk.AnalyticsFacade;
import sdk.DataNode;
import sdk.DebugLog;
import sdk.GuidanceInformationImpl;
import sdk.HeartBeatListener;
import sdk.LittleEndianLongs;
import sdk.NBInternal;
import sdk.NavHelper;
import sdk.NavRouteInfo;
import sdk.NavStatusNotifier;
import sdk.NavTrip;
import sdk.NavigationContext;
import sdk.NavigationStateImpl;
import sdk.OfflineDataManager;
import sdk.PronunDownloadRequest;
import sdk.QueryListener;
import sdk.RouteRequestBuilder2;
import sdk.RouteRequestHandler;

/**
 * Implements NavigationContext so that the processors, each built with this in createProcessors,
 * can reach preferences, the status notifier, map handlers and data managers through the getters
 * below. updateNav needs vectorMapHandler to exist, so doNav or prefetchInitialMap must have run
 * before the first fix is processed.
 */
public class DefaultNavController extends NavController implements
        NavigationContext {

    private static final byte        STATUS_DEFAULT           = 6;
    /**
     * Format and pixel size requested for enhanced POI images in applySearchOptions; the same size
     * is passed for both width and height.
     */
    private static final String      ENHANCED_IMAGE_FORMAT    = "png";
    private static final int         ENHANCED_IMAGE_SIZE      = 64;
    /**
     * Five seconds. It is the age after which a stuck updateNav guard is cleared, and the wait
     * before onHeartBeat retries a route request flagged for retry.
     */
    private static final int         ROUTE_UPDATE_TIMEOUT_MS  = 1000 * 5;
    /**
     * Inactivity limit used when the network config has no req_timeout value, or one that does not
     * parse as an integer.
     */
    private static final int         DEFAULT_REQUEST_TIMEOUT_MS  = 1000 * 60;

    // state

    private NBContext                nbContext;
    /**
     * Built from the cached config data in the constructor; released and nulled in destroy.
     */
    private GuidanceInformationImpl  guidanceInfo;
    protected AnnouncementListener   announceListener;
    private RouteListener            routeListener;
    private NavListener              navListener;

    // route handlers

    private RouteRequestHandler      routeHandler;
    /**
     * Detour and route-option requests each get their own handler, so they never replace
     * routeHandler, which serves the active trip's recalcs. suspend cancels all three.
     */
    private RouteRequestHandler      detourHandler;
    private RouteRequestHandler      changeOptionsHandler;

    // data

    private VectorMapHandler         vectorMapHandler;
    /**
     * Set through setDataManager and possibly null, so every use is guarded. It is cleared
     * whenever doNav or startRecalc starts a route request.
     */
    private OfflineDataManager       dataManager;
    private UnifiedmapDataManagerInternal unifiedmapDataManager;
    private NavStatusNotifier        navStatus;
    private GPSPosition              lastPosition;
    /**
     * Recalc start times in seconds, newest at index 0 and oldest at the last index.
     * resetRecalcHistory sizes the array to the max-recalcs preference; the array stays null when
     * that preference is not positive, which turns rate limiting off.
     */
    private long[]                   recalcTimestamps;     // in secs

    // core processors

    private NavProcessor[]           processors;

    /**
     * Latest POI search result. SearchResultListener writes it from the search callback, and
     * updateNav attaches it to the trip at the end of every full pass.
     */
    private POISearchInformation     searchInformation;

    // general data

    private Preferences              preferences           = Preferences.getInstance();
    /**
     * doNav clears this flag so that the first full updateNav of a new route resets the processors
     * and builds a fresh NavStatusNotifier in initTripState.
     */
    private boolean                  tripInitialized       = false;             // for
                                                                                 // NavStatus
                                                                                 // transitions
    private Hashtable                voiceProperties       = null;
    /**
     * Set first thing in destroy. announce, announceTraffic, doNav, doDetour,
     * doChangeRouteOptions, updateNav and the search callback all check it.
     */
    private boolean                  destroyed             = false;
    private RoutePOIConfiguration    routePoiConfig;
    /**
     * Both values use -1 for unknown. searchTriggerDistance is the remaining trip distance when
     * the last POI search started; tripRemainDistance is the latest remaining distance from a
     * non-partial route. onHeartBeat compares the two to decide when a new search is due.
     */
    private double                   searchTriggerDistance = -1;
    private double                   tripRemainDistance    = -1;

    /**
     * True from registerListeners until suspend. The heartbeat and query callbacks check it and do
     * nothing once the session is suspended.
     */
    private boolean                  sessionRunning        = false;

    /**
     * Created during field initialization, before the constructor body assigns the preferences
     * argument. Its traffic polling and single search flags therefore come from
     * Preferences.getInstance(), not from the constructor's preferences.
     */
    private NavHeartbeatListener     globalListener        = new NavHeartbeatListener();

    /**
     * Refreshed only by registerListeners, which every request and every full updateNav pass go
     * through. onHeartBeat suspends the session once this time is requestTimeoutMs old.
     */
    private long                     lastActiveTime        = 0;

    /**
     * Reentrancy guard for updateNav, read and written only inside synchronized(this).
     * updateStartTime lets a guard left set for more than five seconds be treated as stale.
     */
    private boolean                  updatingNavState      = false;
    private long                     updateStartTime       = 0;
    /**
     * Defaults to 102 and is replaced by the smaller of the two configured versions in
     * parseCommandSetVersion. doNav stamps it on every route configuration.
     */
    private int                   commandSetVersion = 102; 	
    /**
     * Inactivity limit in milliseconds after which onHeartBeat suspends the session; the
     * constructor derives it from req_timeout.
     */
    private int requestTimeoutMs = DEFAULT_REQUEST_TIMEOUT_MS;	

    /**
     * cachedConfigData needs at least three entries, because indices 1 and 2 are read for command
     * set versions. The guidance info and its sound table are built before createProcessors,
     * because the position and announcement processors take the voice set and that table.
     */
    public DefaultNavController(NBContext nbContext,
            Preferences preferences, IConfigData[] cachedConfigData,
            RouteListener routeListener, NavListener navListener,
            AnnouncementListener announceListener) {
        this.nbContext = nbContext;
        this.preferences = preferences;
        this.announceListener = announceListener;
        this.routeListener = routeListener;
        this.navListener = navListener;

        guidanceInfo = new GuidanceInformationImpl(cachedConfigData);
        parseCommandSetVersion(cachedConfigData[1], cachedConfigData[2]);
        voiceProperties = guidanceInfo.getVoiceProperties().getSoundTable();

        createProcessors();
        // Starts the session and registers the heartbeat straight away, so the inactivity timer
        // runs from construction.
        registerListeners();

        // req_timeout is read as whole seconds and doubled into milliseconds: a value of 30 gives
        // 30 * 2 * 1000 = 60000 ms of allowed inactivity. An empty value keeps the 60000 ms
        // default, and so does a non-numeric one through the catch.
        String val = NBInternal.getInstance().getNetworkConfig().getProperty("req_timeout");
        if (!StringUtil.stringEmpty(val)) {
        	try {
        		requestTimeoutMs = Integer.parseInt(val);
        		// timeout for no activity is 2 x req_timeout
        		requestTimeoutMs *= 2*1000;
        	}
        	catch (NumberFormatException e) {
        		// uses default
        		requestTimeoutMs = DEFAULT_REQUEST_TIMEOUT_MS;
        	}
        }
    }

    /**
     * Assumes the route has at least one maneuver. The last point of the last maneuver marks where
     * the received polyline ends.
     */
    private NavManeuver getLastManeuver(ITrip trip) {
        int maneuverCount = trip.getRouteInfo().getManeuverCount();
        return trip.getRouteInfo().getManeuver(maneuverCount - 1);
    }

    /**
     * Every call refreshes the activity time. Only the first call after construction or suspend
     * posts the heartbeat listener and registers it as a global listener, so repeated calls add
     * nothing more.
     */
    private void registerListeners() {

        // timestamp
        lastActiveTime = System.currentTimeMillis();

        if (!sessionRunning) {
            // start global listener
            sessionRunning = true;
            NBInternal.getInstance().postRequest(globalListener);
            NBInternal.getInstance().getContext()
                    .addNBGlobalListener(globalListener);
            if (BuildConfig.QA_LOGGING) {
                NBQALogger.logNavSessionState((int) nbContext.getNavSessionId(), (byte) 2);
            }
        }
    }

    /**
     * Maps an NBException onto the trip state. NE_AGAIN, which processOffRoute throws when recalcs
     * are rate limited, zeroes the adjusted count and pushes status 10. Any other error code is
     * stored as the adjusted count and pushes status 9. navStatus must already exist, which
     * initTripState ensures before any processor runs.
     */
    private void handleNavError(NBException e, NavTrip trip) {
        NavigationStateImpl state = (NavigationStateImpl) trip
                .getNavigationState();
        if (e.getErrorCode() == NBException.NE_AGAIN) {
            state.setAdjustedCount(0);
            navStatus.updateStatus((short) 10);
        }
        else {
            state.setAdjustedCount(e.getErrorCode());
            navStatus.updateStatus((short) 9);
        }
    }
    
    /**
     * Parse command set version
     * @param httpConfigData
     * @param unifiedmapConfigData
     */
    private void parseCommandSetVersion(IConfigData httpConfigData, IConfigData unifiedmapConfigData) {
    	// Keeps the lower of the HTTP and unified map command-set-version values: 105 and 103 give
    	// 103. If either read throws, the error is logged and the previous value stays, which is
    	// 102 unless it was set earlier.
    	int httpCmdSetVer;
    	int umapCmdSetVer;
		try {
			httpCmdSetVer = (int) LittleEndianLongs.readLong((DataNode)httpConfigData.getNative(), "command-set-version");
			umapCmdSetVer = (int) LittleEndianLongs.readLong((DataNode)unifiedmapConfigData.getNative(), "command-set-version");
			commandSetVersion = (httpCmdSetVer < umapCmdSetVer) ? httpCmdSetVer : umapCmdSetVer;
		}
		catch (Exception e) {
			DebugLog.logNavigationError("Error when parsing command set version" + e.getMessage());
		}
    }

    /**
     * Must run before routeHandler.startRequest. It builds a fresh routeHandler whose query
     * callbacks go to the heartbeat listener, and sets the vector map as thread extra data. Recalc
     * reason 6 in the parameters puts the new handler into recalc mode.
     */
    private void startRouteHandler(RouteParameters tripParams) {

        // ensure VectorMapHandler is created first
        getOrCreateVectorMapHandler();

        // set VectorMapInfo to this thread (for data parsing)
        NBInternal.getInstance().setExtra(vectorMapHandler.getVectorMap());

        // create route handler
        routeHandler = (RouteRequestHandler) RouteHandler.getHandler(
                routeListener, nbContext, preferences, guidanceInfo);
        routeHandler.setQueryListener(globalListener);

        // set recalc mode if recalc'ing route
        if (tripParams.getRecalcReason() == 6) {
            routeHandler.setRecalcMode(true);
        }

        // store POI configuration
        routePoiConfig = tripParams.getPoiConfiguration();
    }

    /**
     * Chooses the next status code from the current one. For statuses 2, 3, 4, 5, 7 and 10: a turn
     * code prefix of 2 with the instruction already played yields 8. Status 7, or prefix 2 with
     * short status 4, stays 7. No initial route match yields 4. Otherwise the result is 5.
     */
    private void updateNavStatus(GPSPosition gpsPos, NavTrip trip) {
        NavigationStateImpl state = (NavigationStateImpl) trip
                .getNavigationState();
        RouteInformation routeInfo = trip.getRouteInfo();

        short status = state.getStatus();
        short statusToUpdate;
        AnnouncementState annState = trip.getAnnounceState();

        if (status == 5
                || status == 4
                || status == 2
                || status == 3
                || status == 10
                || status == 7) {
            // This branch clears the three announcement flags and zeroes the remaining turn and
            // trip figures before setting 8. It logs analytics only when client config flag 14 is
            // on.
            if (NavHelper.getCodeFromPrefix(state.getTurnCode()) == 2
                    && annState.isInstructPlayed()) {
                // Annc processor detected destination
                DebugLog.logNavigationInfo("Destination detected");

                // Trip is arrived
                annState.setContinuePlayed(false);
                annState.setPrepPlayed(false);
                annState.setInstructPlayed(false);

                // clear timing data
                state.setDelayFlag(false);
                state.setTurnRemainTime(0L);
                state.setTurnRemainDistance(0.0);
                state.setTripRemainDistance(0.0);
                state.setTripRemainTime(0L);

                // update status
                statusToUpdate = 8;

                if (BuildConfig.QA_LOGGING) {
                    NBQALogger.logNavSessionEnd((int) nbContext
                            .getNavSessionId());
                }

                if (NBInternal.getInstance().getClientConfig().isEnabled(14)) {
                    AnalyticsManager.logRouteState("arrived", trip);
                    POI destPOI = trip.getRouteParameters().getDestPOI();
                    if (destPOI != null) {
                        AnalyticsManager.log((byte) 19, destPOI, true);
                    }
                }

            } else if (status == 7 ||
					(NavHelper.getCodeFromPrefix(state.getTurnCode()) == 2
						&& state.getStatusShort() == 4)) {
				statusToUpdate = 7;
            } else if (!state.isInitialRouteMatch()) {
                statusToUpdate = 4;
            } else if (status != 7) {
                statusToUpdate = 5;
            } else {
                statusToUpdate = 9;
            }
        } else if (routeHandler.isRequestInProgress()
                && (!routeHandler.getRouteParameters().getRouteConfiguration()
                        .isEnabled(RouteConfiguration.ENHANCED_ROUTE) || routeHandler
                        .getRouteParameters().isPartialRequest())) {
            statusToUpdate = 3;
        } else if (routeInfo.getRouteError() == 3000
                || routeInfo.getRouteError() == 3008) {
            DebugLog.logNavigationError("Setting nav status to STATUS_ERROR");
            statusToUpdate = 9;

        } else {
            statusToUpdate = 9;
        }

        // update status
        navStatus.updateStatus(statusToUpdate);
    }

    /**
     * Shifts the history one slot toward the end, dropping the oldest entry, then stores newTime
     * at index 0. With max 3 and history [100, 90, 80], recording 130 gives [130, 100, 90]. With
     * max 1 nothing shifts and the single slot is overwritten. Without a history array the call
     * does nothing.
     */
    private void recordRecalcTime(NavigationStateImpl state, long newTime) {
        // shift out old times
        if (recalcTimestamps != null) {
            if (preferences.getMaxRecalcsInTime() > 1) {
                for (int i = recalcTimestamps.length - 1; i >= 1; i--) {
                    recalcTimestamps[i] = recalcTimestamps[i - 1];
                }
            }

            // store new recalc time
            recalcTimestamps[0] = newTime;
        }
    }

    /**
     * Runs processors 1 to 6 in array order. Processor 0, the position processor, is skipped
     * because updateNav has already run it for this fix. An NBException from any processor stops
     * the rest and propagates to updateNav's catch.
     */
    private void runInformationProcessors(NavTrip trip) throws NBException {
        // run the information processors

        int numberOfProcessors = processors.length;
        DebugLog.logNavigationInfo("runInformationProcessors:"
                + numberOfProcessors);

        for (int indx = 1; indx < numberOfProcessors; indx++) {
            processors[indx].process(lastPosition, trip, navListener);
        }
    }

    /**
     * Returns false with no side effects while another route request is running. The exception is
     * reason 8 with a partial request in progress, where the partial request is cancelled to make
     * room. Reason 0 skips the listener veto and recalc mode; any other reason can be vetoed by
     * beforeUpdateRoute. Once it proceeds, the recalc time is recorded and route matching restarts
     * from the current fix.
     */
    private boolean startRecalc(int recalcReason, GPSPosition gpsPos,
            NavTrip trip) throws NBException {
        if (routeHandler.isRequestInProgress()) {
            // cancel a partial request to make room for a recalc request
            if (recalcReason != 8
                    || !routeHandler.isPartialRequest()) {
                return false;
            }

            routeHandler.cancelRequest();
        }
        if (recalcReason != 0) {
            if (!navListener.beforeUpdateRoute(trip)) {
                return false;
            }
            routeHandler.setRecalcMode(true);
        }
        NavigationStateImpl state = (NavigationStateImpl) trip
                .getNavigationState();
        recordRecalcTime(state, System.currentTimeMillis() / 1000);
        state.setInitialFix(gpsPos); // for startup radius calc
        // reset initial route match
        state.setInitialRouteMatch(false);
        state.setStartupMinMatches(preferences.getStartupMinMatches()); // min match
                                                                       // count
                                                                       // for
                                                                       // startup
        RouteParameters tripParams = trip.getRouteParameters();
        tripParams.setRecalcReason(recalcReason);
        tripParams.setRouteInfo(trip.getRouteInfo());

        // With enhanced routing enabled, every recalc asks for a partial route.
        if (tripParams.getRouteConfiguration().isEnabled(
                RouteConfiguration.ENHANCED_ROUTE)) {
            tripParams.setPartialRequest(true);
        }
        // Pedestrian navigation sends no request but still returns true, so updateRoute reports
        // success.
        if (!preferences.isPedestrianNavigation()) {
            if (recalcReason != 0) {
                navStatus.updateStatus((short) 3);
            }
            // Status 3 is pushed only for non-zero reasons, and before the request starts. The
            // data manager queue is cleared after the request has started.
            routeHandler.startRequest(tripParams);
            if (dataManager != null) {
                dataManager.clear();
            }
        }
        return true;
    }

    /**
     * Uses the straight-line distance from the fix to the original destination. The comparison is
     * inclusive, so a distance exactly equal to the arrival radius counts as inside. updateNav
     * uses this to skip off-route processing while status 7 holds near the destination.
     */
    private boolean isWithinArrivalRadius(GPSPosition gpsPos,
            Location destLoc, double destRadius) {
        // check if current location is in arrivingRange of destination
        // compute distance between current location and original destination
        double currDistToDest = (Spatial.losDistance(gpsPos.getLatitude(),
                gpsPos.getLongitude(), destLoc.getLatitude(),
                destLoc.getLongitude(), null));
        boolean isInDestRadius = false;

        if (currDistToDest <= destRadius) {
            isInDestRadius = true;
        }

        if (BuildConfig.DEBUG)
            DebugLog.logNavigationInfo("In arrival radius=" + isInDestRadius
                        + " arrivingRange=" + destRadius + ", currDistToDest="
                        + currDistToDest);

        if (BuildConfig.QA_LOGGING) {
            QALogger.logAppState("In destradius:" + (isInDestRadius ? "T" : "F"));
        }

        return isInDestRadius;

    }

    /**
     * Measures from the route's start point, not the destination, against its startup radius. With
     * no route handler it returns false, which lets off-route processing go ahead.
     */
    private boolean isWithinStartupRadius(GPSPosition gpsPos,
            NavRouteInfo navInfo) {
        boolean withinRadius = false;

        if (routeHandler != null) {
            // Compute distance between start point and current GPS position
            double startPointLat = navInfo.getStartLatitude();
            double startPointLon = navInfo.getStartLongitude();

            double startupRadius = navInfo.getStartupRadius();

            double currDistToStartPoint = Spatial.losDistance(gpsPos
                    .getLatitude(), gpsPos.getLongitude(), startPointLat,
                    startPointLon, null);

            // check if within startup radius distance
            withinRadius = (currDistToStartPoint <= startupRadius) ? true
                    : false;
            if (BuildConfig.DEBUG)
                DebugLog.logNavigationInfo("In startup radius=" + withinRadius
                            + " startup radius=" + startupRadius
                            + ", current radius=" + currDistToStartPoint);

            if (BuildConfig.QA_LOGGING) {
                QALogger.logAppState("In Startupradius:"
                        + (withinRadius ? "T" : "F"));
            }

        }

        return withinRadius;
    }

    /**
     * True only when a history exists, the slot at index max - 1 (the oldest recalc kept) is
     * filled, and that recalc is no older than the time limit. In that case max recalcs have
     * already happened inside the window. Example: max 3, limit 60, history [130, 100, 90] at time
     * 140: 140 - 90 = 50 <= 60, so limited; at time 160 the gap is 70 and it is not. A max of 0
     * disables the check.
     */
    private boolean isRecalcRateLimited(NavigationStateImpl state) {
        // calculate and check recalc rate
        long currentTimeInSecs = System.currentTimeMillis() / 1000;
        int maxRecalcsInTime = preferences.getMaxRecalcsInTime();

        return (recalcTimestamps != null
                && (maxRecalcsInTime != 0) && ((maxRecalcsInTime <= 0) || (recalcTimestamps[maxRecalcsInTime - 1] != 0))
                && ((currentTimeInSecs - recalcTimestamps[maxRecalcsInTime - 1]) <= preferences.getMaxRecalcsTimeLimit()));
    }

    /**
     * Allocates a zero-filled array of the configured size, so no slot counts as filled and rate
     * limiting starts over. A non-positive size leaves any existing array in place.
     */
    private void resetRecalcHistory() {
        int maxRecalcsInTime = preferences.getMaxRecalcsInTime();
        if (maxRecalcsInTime > 0) {
            recalcTimestamps = new long[maxRecalcsInTime];
        }
    }

    /**
     * Chooses a recalc reason, applies rate limiting and starts a recalc. It returns without doing
     * anything for pedestrian navigation, and also before the first route match while the fix is
     * still inside the startup radius.
     */
    private void processOffRoute(GPSPosition gpsPos, NavTrip trip)
            throws NBException {
        // update state with current calculated location
        NavigationStateImpl state = (NavigationStateImpl) trip
                .getNavigationState();

        // check if not pedestrian navigation
        if (preferences.isPedestrianNavigation()) {
            return;
        }

        DebugLog.logNavigationInfo("Processing offroute");
        if (!state.isInitialRouteMatch()
                && isWithinStartupRadius(gpsPos,
                        (NavRouteInfo) trip.getRouteInfo())) {
            DebugLog.logNavigationInfo("In startup region, ignoring off route processing");
            return;
        }

        // The reason starts at 4, becomes 5 when the route position index is 5, and becomes 8 on a
        // partial maneuver; 8 wins because it is checked last. It is replaced by 3 further down
        // when the fix is near the end of an incomplete polyline.
        int recalcReason = 4;
        boolean isExtrapolated = false;

        int routePosIndex = state.getRoutePosIndex();
        if (routePosIndex == 5) {
            recalcReason = 5;
        }

        // check if partial maneuver
        if (state.getCurrentManeuver() != null
                && NavHelper.isPartialManeuver(trip.getRouteInfo(),
                        state.getCurrManeuverNumber())) {
            recalcReason = 8;
        }

        // A fix within the update distance of the last received point of an incomplete polyline
        // counts as extrapolated. Such recalcs skip the rate limit and play announcement 8 instead
        // of 7.
        NavManeuver lastManeuver = getLastManeuver(trip);
        DataPoint lastPoint = lastManeuver.getLastPoint();
        double distLastPointToCurrPos = Spatial.losDistance(lastPoint.latitude,
                lastPoint.longitude, gpsPos.getLatitude(), gpsPos
                        .getLongitude(), null);

        // check if within threshold distance of the end of an incomplete
        // polyline
        if (!lastManeuver.isPolylineComplete()
                && distLastPointToCurrPos < preferences.getUpdateDistance()) {
            isExtrapolated = true;
        }

        // check recalc rate limit
        if (!isExtrapolated && isRecalcRateLimited(state)) {
            ((AnnouncementProcessor) processors[5]).playWithPos((short) 9);

            // Announcement 9 plays first. The NE_AGAIN exception then reaches updateNav, where
            // handleNavError sets status 10 and the information processors for this fix do not
            // run.
            throw new NBException(NBException.NE_AGAIN);
        }

        // check ferry status
        if (trip.getNavigationState().getFerryStatus() == -1) {
            // attempt to start a recalc
            if (startRecalc(
                    (isExtrapolated) ? 3
                            : recalcReason, gpsPos, trip)) {
                // announce the reroute unless suppressed
                if (!trip.getAnnounceState().isNoRecalcMessage()) {
                    ((AnnouncementProcessor) processors[5])
                            .playWithPos((isExtrapolated) ? (short) 8
                                    : (short) 7);

                }
                // Reached only when the ferry status is -1 and startRecalc accepted the request.
                // The remaining trip time and distance go to analytics only when client config
                // flag 14 is on.
                if (NBInternal.getInstance().getClientConfig().isEnabled(14)) {
                	AnalyticsFacade.logEvent("recalc", (int)trip.getNavigationState().getTripRemainTime(), (float)trip.getNavigationState().getTripRemainDistance());
				}
            }
        }
    }

    /**
     * Runs on every full updateNav pass but acts only for a new route or a state flagged for
     * recalc. It then resets every processor and replaces navStatus with a notifier that has all
     * seven processors as listeners. A new trip gets status 1 written straight onto the state; a
     * recalculated trip goes through updateStatus(5).
     */
    private void initTripState(NavTrip trip) {
        trip.setStaticTrip(false);

        NavigationStateImpl state = (NavigationStateImpl) trip
                .getNavigationState();
        if (!tripInitialized || state.isRecalcRoute()) {
            DebugLog.logNavigationInfo("initTripState uninitialized trip, reset processors");
            resetProcessors();
            createNavStatus(trip);

            if (!tripInitialized) {
                // safe to set paused status
                state.setStatus((short) 1);
            } else {
                navStatus.updateStatus((short) 5);
            }

            tripInitialized = true;
        }
    }

    /**
     * Array positions are fixed, and other code indexes and casts them directly: 0 position, 1
     * traffic, 2 map, 3 camera, 4 speed limits, 5 announcements, 6 extrapolation. Reordering or
     * resizing the array breaks those casts and the runInformationProcessors range.
     */
    private void createProcessors() {
        processors = new NavProcessor[7];
        processors[0] = (new PositionProcessor(this, guidanceInfo
                .getVoiceSet(), voiceProperties));
        processors[1] = (new TrafficProcessor(this));
        processors[2] = (new MapProcessor(this));
        processors[3] = (new CameraProcessor(this));
        processors[4] = (new SpeedLimitsProcessor(this));
        processors[5] = (new AnnouncementProcessor(this, guidanceInfo
                .getVoiceSet(), announceListener, voiceProperties));
        processors[6] = (new ExtrapolateProcessor(this));
    }

    /**
     * Replaces any previous notifier; listeners registered on the old one are not carried over.
     */
    private void createNavStatus(NavTrip trip) {
        navStatus = new NavStatusNotifier(trip);
        int numberOfProcessors = processors.length;
        for (int i = 0; i < numberOfProcessors; i++) {
            navStatus.addListener(processors[i]);
        }
    }

    /**
     * The null check lets this run when the processor array is not in place.
     */
    private void resetProcessors() {
        if (processors != null) {
            int numberOfProcessors = processors.length;
            for (int indx = 0; indx < numberOfProcessors; indx++) {
                processors[indx].reset();
            }
        }
    }

    /**
     * Obtains the handler from VectorMapHandler.getVectorMapHandler once and reuses it until
     * destroy nulls it.
     */
    private VectorMapHandler getOrCreateVectorMapHandler() {
        if (vectorMapHandler == null) {
            vectorMapHandler = VectorMapHandler.getVectorMapHandler(
                    new VectorMapProperty(preferences), null);
        }

        return vectorMapHandler;
    }

    @Override
    public void announce(int event) {
        announce(event, null);
    }

    /**
     * Delegates to the announcement processor; trip may be null, as in the one-argument form.
     */
    @Override
    public void announce(int event, ITrip trip) {
        if (destroyed) {
            throw new IllegalStateException("Destroyed instance");
        }

        ((AnnouncementProcessor) processors[5]).announce(
                event, (NavTrip) trip);
    }

    @Override
    public void announceTraffic() {
        if (destroyed) {
            throw new IllegalStateException("Destroyed instance");
        }

        ((AnnouncementProcessor) processors[5]).checkTrafficAhead();
    }

    /**
     * Each cancel method does nothing when its handler has never been created or has been nulled
     * by destroy.
     */
    @Override
    public void cancelChangeRouteOptions() {
        if (changeOptionsHandler != null) {
            changeOptionsHandler.cancelRequest();
        }
    }

    @Override
    public void cancelDetour() {
        if (detourHandler != null) {
            detourHandler.cancelRequest();
        }
    }

    @Override
    public void cancelRequest() {
        if (routeHandler != null) {
            routeHandler.cancelRequest();
        }
    }

    /**
     * The order matters. destroyed is set first so later entry points bail out. suspend cancels
     * all three requests and unregisters the heartbeat before the handlers are nulled. The session
     * id is captured up front because nbContext is nulled before the final QA log. Afterwards the
     * instance cannot be reused.
     */
    @Override
    public void destroy(ITrip tripToBeDestroyed) {

        long navSessionId = nbContext.getNavSessionId();

        destroyed = true;
        suspend();

        int numberOfProcessors = processors.length;
        for (int indx = 0; indx < numberOfProcessors; indx++) {
            processors[indx].destroy();
        }

        if (tripToBeDestroyed != null) {
            ((NavTrip) tripToBeDestroyed).destroy();
        }

        announceListener = null;
        if (guidanceInfo != null) {
            guidanceInfo.release();
            guidanceInfo = null;
        }
        navListener = null;
        navStatus = null;
        nbContext = null;
        preferences = null;
        processors = null;
        routeHandler = null;
        detourHandler = null;
        changeOptionsHandler = null;

        vectorMapHandler = null;

        // clear NB thread extra data
        NBInternal.getInstance().setExtra(null);

        RouteRequestBuilder2.reset();

        // Outstanding searches are cancelled after the route handlers are dropped; the listener
        // object itself stays assigned.
        if (globalListener != null) {

            globalListener.cancelSearches();
        }

        if (unifiedmapDataManager != null) {
            unifiedmapDataManager.endLayerInformation();
        }
        if (dataManager != null) {
            dataManager.clear();
        }
        if (BuildConfig.QA_LOGGING) {
            NBQALogger
                    .logNavSessionState((int) navSessionId,
                            (byte) 3);
        }
    }

    @Override
    public void doChangeRouteOptions(RouteParameters routeParameters) {
        doChangeRouteOptions(routeParameters, routeListener);
    }

    /**
     * Starts an independent initial request on a new handler that reports to resultListener,
     * leaving routeHandler and the active trip untouched. The request is partial exactly when
     * enhanced routing is enabled. A null parameter or listener raises IllegalArgumentException.
     */
    @Override
    public void doChangeRouteOptions(RouteParameters routeParameters,
            RouteListener resultListener) {

        DebugLog.logFlaggedInfo(Debug.DEBUG_SOURCE_NAVIGATION, "doChangeRouteOptions begin");

        if (destroyed) {
            throw new IllegalStateException("Destroyed instance");
        }

        if (routeParameters == null || resultListener == null) {
            throw new IllegalArgumentException(
                    "Input parameters error or detour is not allowed if there is no current route information");
        }

        // register listeners
        registerListeners();

        // start route destination request

        changeOptionsHandler = (RouteRequestHandler) RouteHandler.getHandler(
                resultListener, nbContext, preferences, guidanceInfo);

        routeParameters.setPartialRequest(routeParameters
                .getRouteConfiguration().isEnabled(
                        RouteConfiguration.ENHANCED_ROUTE));
        routeParameters.setInitialRequest(true);

        changeOptionsHandler.setChangeRouteOptions(true);

        changeOptionsHandler.startRequest(routeParameters);
    }

    @Override
    public void doDetour(RouteParameters routeParameters) {
        doDetour(routeParameters, routeListener);
    }

    /**
     * Requires existing route info and detour parameters. It uses recalc reason 7 and always a
     * full, non-partial request. The previous trip from routeHandler, if one exists, is passed to
     * the new handler.
     */
    @Override
    public void doDetour(RouteParameters routeParameters,
            RouteListener resultListener) {

        DebugLog.logFlaggedInfo(Debug.DEBUG_SOURCE_NAVIGATION, "doDetour begin");

        if (destroyed) {
            throw new IllegalStateException("Destroyed instance");
        }

        if (routeParameters == null
                || routeParameters.getDetourParameters() == null
                || routeParameters.getRouteInfo() == null) {
            throw new IllegalArgumentException(
                    "Input parameters error or detour is not allowed if there is no current route information");
        }

        // register listeners
        registerListeners();

        // start different route destination request

        detourHandler = (RouteRequestHandler) RouteHandler.getHandler(
                resultListener, nbContext, preferences, guidanceInfo);

        // used for speed useful segs quick-find
        if (routeHandler != null) {
            detourHandler.setPreviousTrip(routeHandler.getPreviousTrip());
        }

        routeParameters.setRecalcReason(7);
        routeParameters.setPartialRequest(false);

        detourHandler.startRequest(routeParameters);
    }

    /**
     * Starts a new navigation session: the command set version is stamped on the configuration, a
     * session id is taken from the current time, the recalc history is cleared, and
     * tripInitialized is reset so the next updateNav reinitializes the processors. A new
     * routeHandler then sends the initial request.
     */
    @Override
    public void doNav(RouteParameters routeParameters) {
        routeParameters.getRouteConfiguration().setCommandSetVersion(commandSetVersion);
        DebugLog.logFlaggedInfo(Debug.DEBUG_SOURCE_NAVIGATION, "doNav begin");

        if (destroyed) {
            throw new IllegalStateException("Destroyed instance");
        }

        if (routeParameters == null) {
            throw new IllegalArgumentException("Input parameters error");
        }

        // reset trip init flag
        tripInitialized = false;

        // register listeners
        registerListeners();

        // start route request
        nbContext.setNavSessionId(System.currentTimeMillis());

        AnalyticsFacade.logTime(nbContext.getNavSessionId());
        if (BuildConfig.QA_LOGGING) {
            NBQALogger.logNavSessionStart((int) nbContext.getNavSessionId());
        }
        // reset the recalc history
        resetRecalcHistory();

        routeParameters.setPartialRequest(routeParameters
                .getRouteConfiguration().isEnabled(
                        RouteConfiguration.ENHANCED_ROUTE));
        routeParameters.setInitialRequest(true);

        startRouteHandler(routeParameters);

        // Announcement 15 is queued before the route request starts, and only when both announcing
        // preferences are on.
        if (preferences.isAnnouncing() && preferences.isAnnouncingPrep()) {
            ((AnnouncementProcessor) processors[5]).playWithPos((short) 15);
        }

        routeHandler.startRequest(routeParameters);

        // reset map manager event queue
        if (dataManager != null) {
            dataManager.clear();
        }
    }

    @Override
    public OfflineDataManager getDataManager() {
        return dataManager;
    }

    @Override
    public GuidanceInformation getGuidanceInformation() {
        return guidanceInfo;
    }

    @Override
    public Preferences getNavPreferences() {
        return preferences;
    }

    @Override
    public NavStatusNotifier getNavStatus() {
        return navStatus;
    }

    public RouteHandler getRouteHandler() {
        return routeHandler;
    }

    @Override
    public UnifiedmapDataManagerInternal getUnifiedmapDataManager() {
        return unifiedmapDataManager;
    }

    @Override
    public VectorMapHandler getVectorMapHandler() {
        return vectorMapHandler;
    }

    @Override
    public MapProcessor getVectorMapProcessor() {
        return (MapProcessor) processors[2];
    }

    /**
     * Requests a square of vector tiles centred on the tile that holds initialPosition at the
     * route map zoom. tileRange 1 spans centre - 1 to centre + 1 on both axes, which is 9 tiles;
     * tileRange 0 gives one tile. All tiles are queued first and then fetched by one handler
     * request, whose failure is only logged. The unified map prefetch runs separately through the
     * map processor.
     */
    @Override
    public void prefetchInitialMap(GPSPosition initialPosition, int tileRange) {

        if (preferences.isNAV_VECMAP()) {
            VectorMapHandler vmHandler;

            vmHandler = getOrCreateVectorMapHandler();

            VectorMapInformation vectorMap;

            vectorMap = vmHandler.getVectorMap();
            int[] tx = { 0 };
            int[] ty = { 0 };

            int z = preferences.getrouteMapTz();

            double[] mx = { 0.0 };
            double[] my = { 0.0 };

            Spatial.mercatorForward(initialPosition.getLatitude(),
                    initialPosition.getLongitude(), mx, my);
            Spatial.mercatorToTile(mx[0], my[0], z, tx, ty, 0);
            int sx = tx[0] - tileRange;
            int ty1 = ty[0] - tileRange;
            int ex = tx[0] + tileRange;
            int ey = ty[0] + tileRange;

            for (int x = sx; x <= ex; x++) {
                for (int y = ty1; y <= ey; y++) {
                    vectorMap.getTile(x, y, z,
                            true, 1);
                }
            }

            try {
                vmHandler.startRequest();
            } catch (Exception e) {
                DebugLog.logNavigationWarning(e);
            }
        }
        
        if (preferences.isUnifiedMap()) {
        	((MapProcessor)processors[2]).prefetchUMInitPoint(initialPosition.getLatitude(), initialPosition.getLongitude());
        }
    }

    /**
     * Passes the trip to whichever route and detour handlers exist, for use by later update and
     * detour requests. It also restarts a suspended session through registerListeners.
     */
    @Override
    public void setActiveRoute(ITrip trip) {
        // register listeners
        registerListeners();

        // optimization hint, used at update route
        if (routeHandler != null) {
            routeHandler.setPreviousTrip(trip);
        }

        // optimization hint, used at detour
        if (detourHandler != null) {
            detourHandler.setPreviousTrip(trip);
        }
    }

    /**
     * Ignores null and the manager already set; a new manager is refreshed straight away. The
     * argument must be an OfflineDataManager, otherwise the cast throws ClassCastException.
     */
    @Override
    public void setDataManager(EnhancedDataManager manager) {
        if (manager != dataManager && manager != null) {
            dataManager = (OfflineDataManager) manager;

            dataManager.refresh();
        }
    }

    @Override
    public void setUnifiedmapDataManager(UnifiedmapDataManager umapDataManager) {
        unifiedmapDataManager = (UnifiedmapDataManagerInternal) umapDataManager;
    }

    /**
     * Stops the session without destroying it: cancels the detour, option and route requests, then
     * posts the heartbeat listener as a notification and unregisters it. The next
     * registerListeners call, from any request or full updateNav pass, restarts the session.
     */
    @Override
    public void suspend() {
        if (sessionRunning && BuildConfig.QA_LOGGING) {
            NBQALogger.logNavSessionState((int) nbContext.getNavSessionId(),
                    (byte) 1);
        }

        sessionRunning = false;
        // cancel requests in progress
        cancelDetour();
        cancelChangeRouteOptions();
        cancelRequest();

        NBInternal.getInstance().postNotification(globalListener);

        // unregister global handler
        NBInternal.getInstance().getContext().removeNBGlobalListener(
                globalListener);

    }

    /**
     * Processes one GPS fix. A destroyed instance throws. The fix is ignored with only a warning
     * while a route reply is in progress, when there is no trip or state, or when the route error
     * is anything other than 3000. Otherwise the full pipeline runs for at most one fix at a time.
     */
    @Override
    public void updateNav(GPSPosition gpsPosition, ITrip trip)
            throws NBException {

        DebugLog.logNavigationInfo("updatNav: position=" + gpsPosition);

        gpsPosition.setLastUpdateTime(System.currentTimeMillis());

        if (destroyed) {
            DebugLog.logNavigationWarning(
                    "NavController already destroyed, ignoring updateNav");
            throw new IllegalStateException("Destroyed instance");
        } else if (routeHandler != null && routeHandler.isReplyInProgress()) {
           DebugLog.logNavigationWarning(
                    "Route handler in progress, ignoring updateNav");
        } else if (trip == null || trip.getNavigationState() == null) {
           DebugLog.logNavigationWarning(
                    "Trip or Navigation State are not initialized, ignoring updateNav");
        } else if (trip.getRouteInfo().getRouteError() != 3000) {
           DebugLog.logNavigationWarning(
                    "Trip contains route error, ignoring updateNav");
        } else if ((trip.getRouteParameters().getRecalcReason() == 4) ||
                   (trip.getRouteParameters().getRecalcReason() == 5)) {
            // While the trip's parameters carry recalc reason 4 or 5, no processor runs. The fix
            // is only stored on the state, and the recalc flag makes the next full pass
            // reinitialize through initTripState.
            NavigationStateImpl state = (NavigationStateImpl) trip.getNavigationState();

            state.setAdjustedLatitude(gpsPosition.getLatitude());
            state.setAdjustedLongitude(gpsPosition.getLongitude());
            state.setLaneDistance(gpsPosition.getSpeed());
            state.setCurrentFix(gpsPosition);
            state.setRecalcRoute(true);
        } else {
            long startTime = System.currentTimeMillis();
            synchronized (this) {
                // A guard older than five seconds is treated as stale and cleared, so one stuck
                // pass cannot block later fixes indefinitely.
                if (updatingNavState && updateStartTime != 0 && (startTime - updateStartTime) > ROUTE_UPDATE_TIMEOUT_MS) {
                    DebugLog.logNavigationWarning("We are still in updating nav state but timeout expired.");
                    updatingNavState = false;
                }

                // A fix that arrives during another pass only updates the state's position fields
                // and calls onPositionUpdated; it never runs the processors.
                if (updatingNavState) {
                    DebugLog.logNavigationWarning(
                            "We are still updating nav state for the previous GPS fix, ignoring updateNav");
                    NavigationStateImpl state = (NavigationStateImpl) trip.getNavigationState();
                    state.setAdjustedLatitude(gpsPosition.getLatitude());
                    state.setAdjustedLongitude(gpsPosition.getLongitude());
                    state.setLaneDistance(gpsPosition.getSpeed());
                    state.setCurrentFix(gpsPosition);
                    navListener.onPositionUpdated(trip);
                    return;
                } else {
                    updatingNavState = true;
                    updateStartTime = startTime;
                }
            }

            DebugLog.logNavigationInfo("ENTER updateNav, @" + startTime);

            // register listeners
            registerListeners();

            NavTrip navTrip = (NavTrip) trip;

            // initTripState must come before the processors, because it creates the navStatus that
            // updateNavStatus and handleNavError use.
            initTripState(navTrip);

            navTrip.getRouteManager().setAttributes(voiceProperties);
            // Dereferences vectorMapHandler, so doNav or prefetchInitialMap must have created it.
            navTrip.setVectorMapInfo(vectorMapHandler.getVectorMap());

            boolean checkOffRoute = false;

            // runInformationProcessors and the heartbeat's POI search read lastPosition rather
            // than taking the fix as a parameter.
            this.lastPosition = gpsPosition;

            try {
                // checklist:
                // 1. unsnap in position processor
                // 2. position lookup, get road properties and compute
                // parameters in position
                // processors
                // 3. update remaining time, speed limit info

                // 1. unsnap and location lookup
                // location lookup, get road properties and compute parameters
                // is in position processor
                processors[0].process(
                        gpsPosition, navTrip, navListener);

                // 2. perform quick checks of position status
                // update status
                updateNavStatus(gpsPosition, navTrip);

                NavigationStateImpl state = (NavigationStateImpl) navTrip
                        .getNavigationState();

                NavManeuver currManeuver = state.getCurrentManeuver();

                // 3. check if off route
                if (state.isRecalcRoute()
                        || state.getStatus() == 4
                        || (currManeuver != null && currManeuver.isPartial())) {
                    // Three cases follow. With the recalc flag, status 4 or a partial maneuver,
                    // off-route processing runs unless status is 7 inside the arrival radius, and
                    // then the information processors run. On route or at status 8, only the
                    // information processors run. Otherwise a counter decides whether off-route
                    // processing runs.
                    DebugLog.logNavigationInfo("Checking off route (recalc/startup/partial maneuver)");
                    // flag set or partial maneuver = off route
                    if (state.getStatus() != 7
                            || !isWithinArrivalRadius(gpsPosition, navTrip
                                    .getRouteInfo().getDestination()
                                    .getLocation(),
                                    ((NavRouteInfo) navTrip.getRouteInfo()).getArrivalRadius())) {
                        processOffRoute(gpsPosition, navTrip);
                    }
                    runInformationProcessors(navTrip);
                } else if (navTrip.getNavigationState().isOnRoute()
                        || navTrip.getNavigationState().getStatus() == 8) {
                    runInformationProcessors(navTrip);
                } else {
                    DebugLog.logNavigationInfo("Checking off route (not on-route/not arrived)");
                    // check if initial startup
                    boolean hasInitialRouteMatch = state.isInitialRouteMatch();
                    // The segment count field is used as an off-route counter and only grows after
                    // the initial route match. With a threshold of 3 from getOrIgnore and a stored
                    // count of 2, this fix raises it to 3 and triggers the check. The recalc flag
                    // triggers the check at once.
                    int recalcCount = state.getSegmentCount();
                    DebugLog.logNavigationInfo("initialRouteMatch="+hasInitialRouteMatch+",recalcCount="+recalcCount+",justDidRecalc="+state.isRecalcRoute());
                    // update count till count threshold is reached
                    if (hasInitialRouteMatch) {
                        if ((++recalcCount >= preferences.getOrIgnore())
                                || state.isRecalcRoute()) {
                            // check off route
                            checkOffRoute = true;
                        }
                    }

                    // update state
                    state.setSegmentCount(recalcCount);

                    if (checkOffRoute
                            && (state.getStatus() != 7
                                    || !isWithinArrivalRadius(gpsPosition, navTrip
                                            .getRouteInfo().getDestination()
                                            .getLocation(),
                                            ((NavRouteInfo) navTrip.getRouteInfo()).getArrivalRadius()))) {
                        DebugLog.logNavigationInfo("Offroute:RECALC,recalcCount=" + recalcCount
                                + ",wrongWayCount="+state.getWrongWayCount());
                        if (BuildConfig.QA_LOGGING) {
                            NBQALogger.logOffRoute((byte) recalcCount,
                                    (byte) state.getWrongWayCount(), "RECALC");
                        }
                    	// In this branch, when off-route processing runs, the information
                    	// processors do not run for this fix, unlike the first branch.
                    	processOffRoute(gpsPosition, navTrip);
                    } else {
                        runInformationProcessors(navTrip);
                    }
                }
            } catch (NBException e) {
                // set ERROR status, notify user via speech
                handleNavError(e, navTrip);
            }

            // Runs even after an NBException, so the latest search results, remaining distance and
            // completion notice still reach the trip and the listener.
            navTrip.setPOIsOnRoute(searchInformation);

            // Remaining distance from a partial route is not used, so tripRemainDistance keeps the
            // last full-route value for the heartbeat's search trigger.
            if (!navTrip.isPartialRoute()) {
                tripRemainDistance = navTrip.getNavigationState()
                        .getTripRemainDistance();
            }
            
            if (BuildConfig.QA_LOGGING) {
                NBQALogger.logNavState((NavigationStateImpl) navTrip.getNavigationState());
            }

            // notify
            navListener.onNavUpdateCompleted(navTrip);

            // reset the updating flag
            synchronized (this) {
                // Released under the same monitor it was taken with, so the next fix can run the
                // full pipeline.
                updatingNavState = false;
            }

            if (BuildConfig.DEBUG) {
                long time = System.currentTimeMillis();
                DebugLog.logNavigationInfo(navTrip.getNavigationState());
                DebugLog.logNavigationInfo("LEAVE updateNav, @"
                        + time + ", spent time=" + (time - startTime));
            }
        }

    }

    /**
     * Forces a recalc for the given reason through startRecalc, then clears the recalc history
     * whatever the outcome, so rate limiting starts over. An NBException is turned into trip
     * status by handleNavError, and false is returned.
     */
    @Override
    public boolean updateRoute(int recalcReason, GPSPosition gpsPosition,
            ITrip trip) {
        try {
            boolean success = startRecalc(recalcReason, gpsPosition,
                    (NavTrip) trip);
            resetRecalcHistory();
            return success;
        } catch (NBException ne) {
            handleNavError(ne, (NavTrip) trip);
        }
        resetRecalcHistory();
        return false;
    }

    /**
     * Receives the results of both POI and single searches. Only the two result callbacks do work;
     * request lifecycle events are ignored.
     */
    private class SearchResultListener implements POISearchListener,
            SingleSearchListener {

    	@Override
    	public void onLocalSearch(POISearchInformation searchInfo,
                POISearchHandler handler) {
            handleSearchResults(searchInfo);
    	}

        @Override
        public void onRequestCancelled(NBHandler handler) {
        }

        @Override
        public void onRequestComplete(NBHandler handler) {
        }

        @Override
        public void onRequestError(NBException error, NBHandler handler) {
        }

        @Override
        public void onRequestProgress(int progress, NBHandler handler) {
        }

        @Override
        public void onRequestStart(NBHandler handler) {
        }

        @Override
        public void onRequestTimedOut(NBHandler handler) {
        }

        @Override
        public void onSingleSearch(POISearchInformation searchInfo,
                NBHandler handler) {
            handleSearchResults(searchInfo);
        }

        /**
         * Stamps each POI location with its tile x and y and the route map zoom, then publishes
         * the whole result as searchInformation for the next updateNav. Results that arrive after
         * destroy, which nulls preferences, are dropped; the check inside the loop covers
         * preferences becoming null partway through.
         */
        private void handleSearchResults(POISearchInformation searchInfo) {
            long startSearchResultEventHandling = 0;

            startSearchResultEventHandling = System.currentTimeMillis();

            if (destroyed || searchInfo == null || preferences == null) {
                // throw away search results
                return;
            }

            int resultCount = searchInfo.getResultCount();
            for (int j = 0; j < resultCount; j++) {

                POI poi = searchInfo.getPOI(j);

                // get tile coordinates
                int[] x = { 0 };
                int[] y = { 0 };

                if (DefaultNavController.this.preferences == null)
                    return;

                int z = DefaultNavController.this.preferences
                        .getrouteMapTz();
                Spatial.latlonToTile(poi.getPlace().getLocation().getLatitude(),
                        poi.getPlace().getLocation().getLongitude(), z, x, y);
                poi.getPlace().getLocation().setTx(x[0]);
                poi.getPlace().getLocation().setTy(y[0]);
                poi.getPlace().getLocation().setTz(z);

                if (BuildConfig.QA_LOGGING) {
                    if (BuildConfig.QA_LOGGING_VERBOSE) {

                        if (searchInfo != null) {
                            int number = searchInfo.getResultCount();
                            if (number > 0) {

                                for (int i = 0; i < number; i++) {
                                    NBQALogger.logPlace("poi-amr-result",
                                            searchInfo.getPOI(i).getPlace());
                                }

                            } else {
                                NBQALogger.logAppState("poi-amr-no-results");
                            }

                        }
                    }
                }

            }

            searchInformation = searchInfo;

            long endSearchResultEventHandling = System.currentTimeMillis();

            long timeSearchResultEventHandling = endSearchResultEventHandling - startSearchResultEventHandling;

            DebugLog.logTestInfo("==========================================>Dispatcher spent "
                            + timeSearchResultEventHandling
                            + " milliseconds to handle DefaultNavController::onLocalSearch`");
        }
    }

    /**
     * <p>
     * Listens for Heartbeat messages, and checks for queries and events that
     * have timed out.
     * </p>
     */
    private class NavHeartbeatListener implements NBGlobalListener,
            QueryListener, HeartBeatListener {

        /**
         * Street-name audio is replayed at most three times, at least five minutes apart, after
         * each route query that completes with reason 2.
         */
        private static final byte MAX_STREET_AUDIO_PLAYS = 3;
        private static final int AUDIO_REPEAT_INTERVAL_MS = 1000 * 60 * 5;
        private static final int DEFAULT_TIMEOUT_MS = 1000 * 60;

        /**
         * Both start times stay -1 until onQueryCompleted records one. The retry time goes back to
         * -1 once the retry is sent. The traffic time stays set until the next reason 2 completion
         * replaces it, and it enables the heartbeat's search, traffic and audio work.
         */
        private long retryStartTime = -1;
        private long trafficQueryStartTime = -1;
        private long lastAudioTime = -1;
        private byte audioPlayCount = 0;
        private SingleSearchHandler singleSearchHandler = null;
        private POISearchHandler poiSearchHandler = null;
        /**
         * Set when a route query completes with reason 2, and consumed by the first heartbeat that
         * knows the remaining trip distance.
         */
        private boolean pendingSearch = false;
        private boolean noStreetAudio = false;
        /**
         * Read once, when the outer instance is created.
         */
        private boolean trafficPolling = preferences.isUSE_TRAFFIC_POLLING();
        private boolean useSingleSearch = preferences.getUseSingleSearch();

        private void cancelSearches() {
            cancelSearchHandlers();
        }

        /**
         * Requires routeHandler and routePoiConfig. The route ID ties the search to the current
         * route; distance, width, result count and categories come from the route's POI
         * configuration. Null parameters are ignored.
         */
        private void applySearchOptions(POISearchParameters poiParams) {

            if (poiParams != null) {
                poiParams.setRouteID(routeHandler.getRouteInfo2()
                        .getRouteID());
                poiParams.setSearchSource((byte) 2);
                poiParams.setDistance(routePoiConfig.getSearchDistance());
                poiParams.setWidth(routePoiConfig.getSearchWidth());
                poiParams.setDesiredResultCount(routePoiConfig
                        .getResultCount());
                poiParams.enableExtendedPOI(true, false, false);
                poiParams.enableEnhancedImageResults(ENHANCED_IMAGE_FORMAT,
                        ENHANCED_IMAGE_SIZE, ENHANCED_IMAGE_SIZE);

                Vector cats = routePoiConfig.getSearchCagetories();

                if (cats != null) {
                    int catSize = cats.size();
                    for (int i = 0; i < catSize; i++) {
                        poiParams.addSearchCategory((String) cats.elementAt(i));
                    }
                }
            }
        }

        /**
         * Builds a pronunciation request for the current route. When it has no entries,
         * noStreetAudio stops further replays until the next reason 2 completion. Either way the
         * play count and time advance, which starts the repeat timer in onHeartBeat.
         */
        private void playStreetAudio() {
            // create message pronunciation request based on preferences and
            // guidance config data
            PronunDownloadRequest pronunRequest = new PronunDownloadRequest(
                    routeHandler.getRouteInfo2(), routeHandler
                            .getRouteParameters().getRouteOptions()
                            .getPronunStyle(), preferences.isStreetAudioNeeded(), voiceProperties,
                    preferences.isWantPlayTime());

            // start request for streets maybe empty
            if (pronunRequest.getCount() > 0) {
                pronunRequest.reset();
            } else {
                noStreetAudio = true;
            }
            audioPlayCount++;
            lastAudioTime = System.currentTimeMillis();
        }

        /**
         * Cancel search handlers currently in progress
         */
        private void cancelSearchHandlers() {
            // Cancels only requests that are still running, and drops both handlers so the next
            // search builds new ones.
            if (singleSearchHandler != null) {
                if (singleSearchHandler.isRequestInProgress()) {
                    singleSearchHandler.cancelRequest();
                }
                singleSearchHandler = null;
            }

            if (poiSearchHandler != null) {
                if (poiSearchHandler.isRequestInProgress()) {
                    poiSearchHandler.cancelRequest();
                }
                poiSearchHandler = null;
            }
        }

        /**
         * Needs a last position and a POI configuration. It uses single search or POI search
         * according to the preference. If the chosen handler is busy, nothing starts and
         * searchTriggerDistance stays as it was; a search that starts records the current
         * remaining distance as the new trigger point.
         */
        private void startSearch() {
            if (!((lastPosition == null) || (routePoiConfig == null))) {

                if (useSingleSearch) {

                    if (singleSearchHandler == null) {
                        singleSearchHandler = SingleSearchHandler.getHandler(
                                new SearchResultListener(), NBInternal
                                        .getInstance().getContext());
                    }

                    if (singleSearchHandler.isRequestInProgress() == false) {
                        SingleSearchParameters parameters = new SingleSearchParameters(
                                lastPosition, routePoiConfig
                                        .getSearchScheme(),
                                1);
                        applySearchOptions(parameters);
                        singleSearchHandler.startRequest(parameters);

                        searchTriggerDistance = tripRemainDistance;
                    }
                } else {
                    if (poiSearchHandler == null) {
                        poiSearchHandler = POISearchHandler.getHandler(
                                new SearchResultListener(), NBInternal
                                        .getInstance().getContext());
                    }

                    if (poiSearchHandler.isRequestInProgress() == false) {
                        POISearchParameters parameters = new POISearchParameters(
                                lastPosition, routePoiConfig
                                        .getSearchScheme());
                        applySearchOptions(parameters);
                        poiSearchHandler.startRequest(parameters);

                        searchTriggerDistance = tripRemainDistance;
                    }
                }
            }
        }

        @Override
        public void onConnectionClose() {
            // do nothing
        }

        @Override
        public void onConnectionOpen() {
            // do nothing
        }

        @Override
        public void onError(Throwable e) {
            // do nothing
        }

        /**
         * On each tick while the session runs, it suspends after requestTimeoutMs of inactivity.
         * Otherwise it retries the route request five seconds after a retry was flagged. If no
         * retry is due, it runs the search, traffic and audio checks unless no traffic time is set
         * and the route configuration is missing or enhanced.
         */
        @Override
        public void onHeartBeat() {
            // ENTER ...

            if (sessionRunning) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastActiveTime >= requestTimeoutMs) {
                    suspend();
                } else {
                    if (retryStartTime != -1
                            && currentTime - retryStartTime >= ROUTE_UPDATE_TIMEOUT_MS) {
                        // nsp not responding in time
                        // retry
                        routeHandler.retryRequest();
                        retryStartTime = -1;

                    } else if (!(trafficQueryStartTime == -1 && (routeHandler == null
                            || routeHandler.getRouteParameters() == null || routeHandler
                            .getRouteParameters().getRouteConfiguration()
                            .isEnabled(RouteConfiguration.ENHANCED_ROUTE)))) {

                        // Check for POI search
                        // Start the search if there is a pending search and we
                        // have valid trip distance
                        if (pendingSearch
                                && tripRemainDistance != -1) {
                            // The first search for a route comes from this pending path, because
                            // the trigger distance is still -1 then.
                            startSearch();
                            pendingSearch = false;
                        } else if ((routePoiConfig != null)
                                && ((searchTriggerDistance != -1) || (tripRemainDistance != -1))
                                && (searchTriggerDistance - tripRemainDistance)

                                > routePoiConfig
                                        .getSearchDistance()) {
                            // Also fires when the car has covered more than the search distance
                            // since the last trigger: trigger 10000, remaining 4000 and search
                            // distance 5000 give 6000 > 5000. With the trigger at -1 the
                            // difference is negative and nothing starts. Traffic is then queried
                            // when polling is on or the previous query has not completed.
                            startSearch();
                        }

                        // Start traffic query only if a poling is enabled or
                        // previous query is completed
                        if (!((TrafficProcessor) processors[1]).queryCompleted
                                || trafficPolling == true) {
                            ((TrafficProcessor) processors[1])
                                    .sendTrafficQuery();
                        }

                        // check street play timeout
                        if (preferences.isStreetAudioNeeded()
                                && !noStreetAudio
                                && audioPlayCount < MAX_STREET_AUDIO_PLAYS
                                && lastAudioTime != -1
                                && (currentTime - lastAudioTime > AUDIO_REPEAT_INTERVAL_MS)) {
                            // Replays only after a first play has set lastAudioTime, while the
                            // route has streets to play, under three plays and more than five
                            // minutes after the last one.
                            playStreetAudio();
                        }
                    }
                }
            }
            // LEAVE ...
        }

        @Override
        public void onIden(IdenInformation info) {
            // do nothing
        }

        /**
         * Reason 1 arms the route retry timer. Reason 2 starts a fresh cycle for the new route: it
         * sets the traffic time, resets the search trigger and street audio counters, plays the
         * audio once and queues a POI search. Every reason is then forwarded to all seven
         * processors.
         */
        @Override
        public void onQueryCompleted(int reason) {
            if (sessionRunning) {
                // set flag for retry processing in the heart beat handler
                if (reason == 1) {
                    retryStartTime = System.currentTimeMillis();

                } else if (reason == 2) {
                    // Set flag for starting traffic processing
                    // in the heart beat handler

                    trafficQueryStartTime = System.currentTimeMillis();
                    searchTriggerDistance = -1;
                    lastAudioTime = -1;
                    audioPlayCount = 0;
                    noStreetAudio = false;

                    playStreetAudio();

                    pendingSearch = true;
                }

                // propagate event to processors
                int numberOfProcessors = processors.length;
                for (int indx = 0; indx < numberOfProcessors; indx++) {
                    processors[indx].onQueryCompleted(reason);
                }
            }
        }

        /**
         * With polling off, a traffic query is sent at the start of each request, but only after a
         * route query has completed with reason 2.
         */
        @Override
        public void onRequestStart(String requestType) {
            if (sessionRunning) {
                // If traffic polling is disabled, send the traffic ahead query
                // on request start
                if (!trafficPolling
                        && trafficQueryStartTime != -1) {
                    ((TrafficProcessor) processors[1])
                            .sendTrafficQuery();
                }
            }
        }

        @Override
        public void onStateChanged(int state) {
            // do nothing
        }
    }

}
