/*
 * Runs navigation requests for the app through one `NavController`, which is created lazily by
 * `getNavController` and dropped by `stop`. Each public `*WithListener` entry point first stores
 * the given `RequestDialogTask` as `uiListener`, which later results are posted to. It then
 * delegates to a private method that builds or edits `RouteParameters`, records the kind of
 * request in flight through `navHost.setRouteIndex`, and calls the controller. The route index is
 * read back by `cancelNavigation`, and the current `NavigationState2` object is swapped between
 * route-select and tracking states; it also supplies traffic and route configuration. The request
 * methods do nothing until a controller exists, so `getNavController` must run first.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.app.atlasbook.commonui.RequestDialogTask;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.BackgroundTileHelper;
import com.jalnetec.app.atlasbook.core.GpsLocationManager;
import com.jalnetec.app.atlasbook.core.TripNavigator;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.NavReplyMessage;
import com.jalnetec.app.atlasbook.core.request.NavigationReplyType;
import com.jalnetec.app.atlasbook.core.request.NavigationRequest;
import com.jalnetec.app.atlasbook.navigation.session.TripState;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.preference.AvoidRouteOptions;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.navthrottle.DelayedNavController;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.DetourParameters;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavController;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.RouteConfiguration;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.nb.navigation.RouteParameters;
import com.jalnetec.pal.gps.GPSPosition;

import java.util.Timer;

public class NavManager implements NavigationHost {

	/**
	 * Source tag passed to `NavLog`, so this class's lines start with "[NW] ".
	 */
	private static final String TAG = "NW";

	/**
	 * These values are stored with `navHost.setRouteIndex` to record which request is in flight.
	 * `cancelNavigation` compares the index against `STATE_4`, and `CancelRequestThread` compares
	 * it against 8. `STATE_3` is also sent to `statusTracker.onStateChange`.
	 */
	public static final int STATE_0 = 0;

	public static final int STATE_1 = 1;

	public static final int STATE_2 = 2;

	public static final int STATE_3 = 3;

	/**
	 * Request for detour has been sent
	 */
	public static final int STATE_4 = 4;

	public static final int STATE_5 = 5;

	/**
	 * Route recalculation has been requested
	 */
	public static final int STATE_6 = 6;

	public static final int STATE_7 = 7;

	/**
	 * Did ChangeRouteOptions
	 */
	public static final int STATE_8 = 8;

	// Update all routes
	public static final int STATE_9 = 9;

	public static final int STATE_11 = 11;

	/**
	 * Stored as the route index when a new controller is created, before any request has been
	 * sent.
	 */
	public static final int NONE = -1;

	/**
	 * Only the callback is created here; the controller waits for `getNavController`, and
	 * `currentState` stays null until a start or listener method sets it.
	 */
	public NavManager(NavigationSettings host) {
		navHost = host;
		uiListener = null;
		navCallback = new MapToolsListener(UiEngine.getInstance().getContext(), this);
	}

	/**
	 * Reuses the active trip's route parameters with refreshed options, moves the origin to the
	 * request's coordinates, and sends the result as a new navigation request. It returns silently
	 * when there is no controller or the trip has no route parameters. Only
	 * `IllegalStateException` is caught, and it is logged.
	 */
	private void recalcRoute(NavigationRequest req) {
		try {
			if (navController == null)
				return;
			if (navHost.getTripHandle().getTrip().getRouteParameters() == null)
				return;
			RouteParameters rp = buildRouteParameters(req);
			// Set before `doNav` so that a cancel arriving during the request sees a recalculation
			// in flight.
			navHost.setRouteIndex(STATE_6);
			navHost.getTripHandle().setRecalculating(true);
			// A reversed request drops the detour parameters from what is sent, so the
			// recalculation is not constrained by the detour.
			if (req.isReversed())
				rp.setDetourParameters(null);
			NavLog.logInfo(TAG, "recalc " + req.getLatitude() + " " + req.getLongitude());
			Place origin = new Place();
			Location newOriginLoc = new Location();
			newOriginLoc.setLatLon(req.getLatitude(), req.getLongitude());
			origin.setLocation(newOriginLoc);
			rp.setOrigin(origin);
			// The previous route info and the request radius, passed as the recalc reason, go
			// along with the new origin.
			rp.setRouteInfo(navHost.getTripHandle().getTrip().getRouteInfo());
			rp.setRecalcReason(req.getRadius());
			// The route-select handler is told about the trip before the request is sent.
			if (currentState instanceof NavTripHandler) {
				((NavTripHandler) currentState).handlePreRecalc(navHost.getTripHandle().getTrip());
			}
			navController.doNav(rp);
		} catch (IllegalStateException e) {
			NavLog.logWarning(TAG, "Ignore IllegalState..");
			NavLog.logException(e);
		}
	}

	/**
	 * Rewrites the options and configuration on the object returned by the trip's
	 * `getRouteParameters` and returns that same object. The avoid options are looked up by trip
	 * progress. Requires `currentState` to be non-null, because its traffic settings are applied
	 * last and can override what was set above.
	 */
	private RouteParameters buildRouteParameters(NavigationRequest request) {
		boolean recalc = request.isCurrentLocation();
		AvoidRouteOptions avoidOptions = UiEngine.getInstance().getRouteOptionsStore()
				.getOptions(navHost.getTripHandle().getProgress());
		RouteParameters rp = navHost.getTripHandle().getTrip().getRouteParameters();
		// The pronunciation style is read before `setRouteOptions` replaces the options object,
		// then written onto the new options, so it survives the swap.
		String pronunStyle = rp.getRouteOptions().getPronunStyle();
		rp.setRouteOptions(avoidOptions);
		rp.getRouteOptions().setPronunStyle(pronunStyle);
		RouteConfiguration routeConfig = rp.getRouteConfiguration();
		if (avoidOptions.isAvoided(16))
			routeConfig.setProperty(RouteConfiguration.FERRY_MANUEVERS, false);
		else
			routeConfig.setProperty(RouteConfiguration.FERRY_MANUEVERS, true);
		// Speed limits are on only when feature "SPDL" is enabled and the user setting shows them;
		// if either is false, the property is false.
		routeConfig.setProperty(
			RouteConfiguration.SPEED_LIMITS,
			UiEngine.getInstance().getGjHelper().isFeatureEnabled("SPDL")
					&& AppSettings.getInstance(UiEngine.getInstance().getContext()).isSpeedLimitsShown());
		// Lane guidance needs feature "LNGD" and a vehicle type of 0 or 1. For example, vehicle
		// type 2 gives false even with the feature enabled.
		boolean showLaneGuidance = UiEngine.getInstance().getGjHelper().isFeatureEnabled("LNGD")
				&& (avoidOptions.getVehicleType() == 0 || avoidOptions.getVehicleType() == 1);
		routeConfig.setProperty(RouteConfiguration.LANE_GUIDANCE, showLaneGuidance);
		routeConfig.setProperty(RouteConfiguration.NATURAL_GUIDANCE,
			UiEngine.getInstance().getGjHelper().isFeatureEnabled("NGBASE"));
		routeConfig.setProperty(RouteConfiguration.ENHANCED_NATURAL_GUIDANCE,
			UiEngine.getInstance().getGjHelper().isFeatureEnabled("NGEXTD"));
		routeConfig.setProperty(RouteConfiguration.HIGH_WAY_EXIT, true);
		if (avoidOptions.isSpeedCamera())
			rp.getRouteOptions().setCameraType(1);
		else
			rp.getRouteOptions().setCameraType(0);
		// Alternates are always off for a recalculation; `updateRouteAlternatives` and detours
		// turn them back on for the trip's parameters.
		routeConfig.setProperty(RouteConfiguration.ALTERNATE_ROUTES, false);
		
		currentState.applyTrafficSettings(routeConfig, avoidOptions, recalc);
		return rp;
	}

	/**
	 * Sends the new options as a change-route-options request from the current GPS position to the
	 * trip destination. `STATE_8` is what `CancelRequestThread` checks to pick
	 * `cancelChangeRouteOptions`.
	 */
	private void changeRouteOptions(NavigationRequest request) {
		try {
			if (navController != null) {
				RouteParameters rp = buildGpsRouteParameters(request);
				navHost.setRouteIndex(STATE_8);
				navController.doChangeRouteOptions(rp);
			}
		} catch (IllegalStateException e) {
			NavLog.logWarning(TAG, "Ignore IllegalState..");
			NavLog.logException(e);
		}
	}

	/**
	 * Builds a fresh `RouteParameters` instead of editing the trip's. The options are looked up by
	 * elapsed trip time, and the navigation mode is applied to them first. The destination place
	 * and its location are copied separately from the trip's destination. GPS history is attached,
	 * obtained using the preference minimum speed for a valid heading, and the current state
	 * configures the parameters last.
	 */
	private RouteParameters buildGpsRouteParameters(NavigationRequest request) {
		boolean recalc = request.isCurrentLocation();
		AvoidRouteOptions avoidOptions = UiEngine.getInstance().getRouteOptionsStore()
				.getOptions(navHost.getTripHandle().getElapsed());
		navHost.applyNavigationMode(avoidOptions);
		Place origin = new Place();
		Location hackLoc = new Location();

		// Requires `navHost.getLocation()` to be non-null; only its latitude and longitude are
		// carried over.
		hackLoc.setLatLon(navHost.getLocation().getLatitude(), navHost.getLocation().getLongitude());
		origin.setLocation(hackLoc);

		Place destination = new Place();
		destination.copy(navHost.getTripHandle().getDestinationPlace());
		destination.setLocation(navHost.getTripHandle().getDestinationPlace().getLocation().copy());

		RouteParameters rp = new RouteParameters(origin, destination, avoidOptions, null);
		rp.setGpsHistory(UiEngine.getInstance().getLocationHelper().getGpsHistory(Preferences.getInstance().getMinSpeedValidHeading()).copy());
		
		currentState.configureRouteParameters(rp, avoidOptions, recalc);
		return rp;
	}

	private void changeRouteOptionsWithState(NavigationRequest request) {
		try {
			if (navController != null) {
				RouteParameters rp = buildRouteParametersForState(request);
				navHost.setRouteIndex(STATE_8);
				navController.doChangeRouteOptions(rp);
			}
		} catch (IllegalStateException e) {
			NavLog.logWarning(TAG, "Ignore IllegalState..");
			NavLog.logException(e);
		}
	}

	/**
	 * Chooses the endpoints from the request's location type. Type 0 routes from the current
	 * position to the request origin and is the only case that attaches GPS history. Type 1 routes
	 * from the request destination to the current position. Type 2 swaps the request's endpoints
	 * and uses no current position, so it goes from the request destination to the request origin.
	 * Any other type leaves both places empty.
	 */
	private RouteParameters buildRouteParametersForState(NavigationRequest request) {
		boolean recalc = request.isCurrentLocation();
		AvoidRouteOptions avoidOptions = UiEngine.getInstance().getRouteOptionsStore()
				.getOptions(navHost.getTripHandle().getElapsed());
		navHost.applyNavigationMode(avoidOptions);
		Place origin = new Place();
		Place destination = new Place();
		Location hackLoc = new Location();
		boolean needInitialGps = false;
		switch (request.getLocationType()) {
		case 0:
			hackLoc.setLatLon(navHost.getLocation().getLatitude(), navHost.getLocation().getLongitude());
			origin.setLocation(hackLoc);
			destination.copy(request.getOrigin());
			destination.setLocation(request.getOrigin().getLocation().copy());
			needInitialGps = true;
			break;
		case 1:
			hackLoc.setLatLon(navHost.getLocation().getLatitude(), navHost.getLocation().getLongitude());
			destination.setLocation(hackLoc);
			origin.copy(request.getDestination());
			origin.setLocation(request.getDestination().getLocation().copy());
			break;
		case 2:
			origin.copy(request.getDestination());
			origin.setLocation(request.getDestination().getLocation().copy());
			destination.copy(request.getOrigin());
			destination.setLocation(request.getOrigin().getLocation().copy());
			break;
		}
		RouteParameters rp = new RouteParameters(origin, destination, avoidOptions, null);
		if (needInitialGps) {
			rp.setGpsHistory(UiEngine.getInstance().getLocationHelper().getGpsHistory(Preferences.getInstance().getMinSpeedValidHeading()).copy());
		}
		currentState.configureRouteParameters(rp, avoidOptions, recalc);
		return rp;
	}

	/**
	 * Asks the controller to refresh the active trip with up to 3 alternate routes and label
	 * points, using recalc reason 0 and the current location. It does nothing when there is no
	 * controller or trip. Because the trip's own parameters are edited, alternates stay enabled
	 * until a later recalculation turns them off.
	 */
	private void updateRouteAlternatives(NavigationRequest request) {
		try {
			if (navController != null) {
				ITrip trip = navHost.getTripHandle().getTrip();
				if (trip != null) {
					trip.getRouteParameters().setRecalcReason(0);
					trip.getRouteParameters().getRouteConfiguration()
							.setProperty(RouteConfiguration.ALTERNATE_ROUTES, true);
					trip.getRouteParameters().getRouteConfiguration().setProperty(RouteConfiguration.LABEL_POINTS, true);
					trip.getRouteParameters().setMaxAlternateRoutes(3);
					navHost.setRouteIndex(STATE_9);
					navController.updateRoute(0, Utilities.toGpsDataFromAndroid(navHost.getLocation()),
							trip);
				}
			}
		} catch (IllegalStateException e) {
			NavLog.logWarning(TAG, "Ignore IllegalState..");
			NavLog.logException(e);
		}
	}

	@Override
	public MapToolsListener getSession() {
		return navCallback;
	}

	public void setScreenSize(int width, int height) {
		Preferences p = Preferences.getInstance();
		if (p != null)
			p.setScreenDimensions(width, height);
	}

	public void registerListener(RequestDialogTask l) {
		NavLog.logInfoWithTag(TAG, "TRIP STATUS", toString() + "  registerListener ");
		uiListener = l;
	}

	/**
	 * Makes the request's trip the active route and clears the arrived flag. Only when a current
	 * location is known does it mark rerouting, take the new route extent and push a navigation
	 * update from that location. An `NBException` is only logged.
	 */
	public void updateActiveRoute(NavigationRequest request) {
		if (navController != null) {
			try {
				navController.setActiveRoute(request.getTrip());
				navHost.setArrived(false);
				if (navHost.getLocation() != null) {
					navHost.setRerouting(true);
					navHost.getTripHandle().setRouteExtent(request.getTrip().getRouteInfo().getOverallRouteExtent());
					navController.updateNav(Utilities.toGpsDataFromAndroid(navHost.getLocation()), request.getTrip());
				}
			} catch (NBException e) {
				NavLog.logException(e);
			}
		}
	}

	/**
	 * With no current state, result code 6 is posted with an error-state reply. Otherwise the
	 * state resumes, and the listener is stored first in either case.
	 */
	public void resumeNavigation(NavigationRequest request, RequestDialogTask l) {
		uiListener = l;
		if (currentState == null) {
			if (uiListener != null)
				uiListener.postResult(6,
						new NavReplyMessage(NavigationReplyType.NAVI_REPLY_TYPE_ERROR_STATE));
		} else {
			currentState.onResume();
		}
	}

	/**
	 * Only a `ResumeNavigationState` argument has an effect, and the argument itself is not kept:
	 * a new route-select state replaces `currentState` and starts. Other listener types are
	 * ignored.
	 */
	@Override
	public void addListener(NavigationState2 listener) {
		if (listener instanceof ResumeNavigationState) {
			currentState = NavigationState2.createRouteSelectState(this, navHost, statusTracker);
			((NavTripHandler) currentState).start();
		}
	}

	public TripState getTripHandle() {
		return navHost.getTripHandle();
	}

	public NavigationSettings getNavigationSettings() {
		return navHost;
	}

	/**
	 * Assumes the controller has already been created, since `setActiveRoute` is called without a
	 * null check. A tracking state takes the trip directly. A state with uncertain GPS restarts
	 * tracking through `start`, and any other state gets a full `updateActiveRoute`.
	 */
	public void selectRoute(NavigationRequest request) {
		if (currentState != null) {
			navController.setActiveRoute(request.getTrip());
			if (currentState instanceof ResumeNavigationState) {
				((ResumeNavigationState) currentState).onTripUpdate(request.getTrip());
			} else if (currentState.isUncertainGps()) {
				start();
			} else {
				updateActiveRoute(request);
			}
		}
	}

	/**
	 * Adds the request's detour parameters to the trip's existing route parameters and allows 2
	 * alternates with label points. `STATE_4` makes `cancelNavigation` call `cancelDetour`. Any
	 * exception is logged rather than thrown.
	 */
	public void startDetourWithListener(NavigationRequest request, RequestDialogTask l) {
		try {
			if (navController != null && navHost.getTripHandle().getTrip() != null
					&& navHost.getTripHandle().getTrip().getRouteParameters() != null) {
				uiListener = l;
				RouteParameters rp = navHost.getTripHandle().getTrip().getRouteParameters();
				rp.setDetourParameters(request.getDetourParameters());
				rp.setRouteInfo(navHost.getTripHandle().getTrip().getRouteInfo());
				rp.setMaxAlternateRoutes(2);
				RouteConfiguration routeConfig = rp.getRouteConfiguration();
				routeConfig.setProperty(RouteConfiguration.LABEL_POINTS, true);
				routeConfig.setProperty(RouteConfiguration.ALTERNATE_ROUTES, true);
				navHost.setRouteIndex(STATE_4);
				navController.doDetour(rp);
			}
		} catch (IllegalStateException e) {
			NavLog.logWarning(TAG, "IllegalStateException: " + e.getMessage());
		} catch (Exception e) {
			NavLog.logWarning(TAG, e.toString());
			NavLog.logException(e);
		}
	}

	@Override
	public void removeListener(NavigationState2 obj) {
	}

	public NavListenerAdapter getStatusTracker() {
		return statusTracker;
	}

	/**
	 * Recalculation variant that edits the trip's route parameters in place instead of rebuilding
	 * options. A reversed request also clears the detour on the trip handle, and the tracker is
	 * told about `STATE_3`. Unlike `recalcRoute`, alternates are switched off directly here and no
	 * state hook runs.
	 */
	@Override
	public void setCallback(NavigationRequest request) {
		try {
			if (navController != null && navHost.getTripHandle().getTrip().getRouteParameters() != null) {
				navHost.setRouteIndex(STATE_6);
				statusTracker.onStateChange(STATE_3);
				if (request.isReversed()) {
					navHost.getTripHandle().getTrip().getRouteParameters().setDetourParameters(null);
					navHost.getTripHandle().setDetourParameters((DetourParameters) null);
				}
				NavLog.logInfo(TAG, "recalc " + request.getLatitude() + " " + request.getLongitude());
				Place origin = new Place();
				Location newOriginLoc = new Location();
				newOriginLoc.setLatLon(request.getLatitude(), request.getLongitude());
				origin.setLocation(newOriginLoc);
				navHost.getTripHandle().getTrip().getRouteParameters().setOrigin(origin);
				navHost.getTripHandle().getTrip().getRouteParameters()
						.setRouteInfo(navHost.getTripHandle().getTrip().getRouteInfo());
				navHost.getTripHandle().getTrip().getRouteParameters().setRecalcReason(request.getRadius());
				navHost.getTripHandle()
						.getTrip()
						.getRouteParameters()
						.getRouteConfiguration()
						.setProperty(RouteConfiguration.ALTERNATE_ROUTES, false);
				navController.doNav(navHost.getTripHandle().getTrip().getRouteParameters());
			}
		} catch (IllegalStateException e) {
			NavLog.logWarning(TAG, "Ignore IllegalState..");
			NavLog.logException(e);
		}
	}

	public void setCallbackWithListener(NavigationRequest request, RequestDialogTask l) {
		uiListener = l;
		setCallback(request);
	}

	public void recalcRouteWithListener(NavigationRequest request, RequestDialogTask l) {
		uiListener = l;
		recalcRoute(request);
	}

	/**
	 * This accessor and the three like it return null, or -1 for the maneuver number, when there
	 * is no trip.
	 */
	public byte[] getRouteId() {
		if (navHost.getTripHandle().getTrip() != null) {
			return navHost.getTripHandle().getTrip().getRouteInfo().getRouteID();
		}
		return null;
	}

	public int getCurrentManeuverNumber() {
		if (navHost.getTripHandle().getTrip() != null)
			return navHost.getTripHandle().getTrip().getNavigationState().getCurrManeuverNumber();
		else
			return -1;
	}

	public void changeRouteOptionsWithListener(NavigationRequest request, RequestDialogTask l) {
		uiListener = l;
		changeRouteOptions(request);
	}

	public GPSPosition getCurrentFix2() {
		if (navHost.getTripHandle().getTrip() != null) {
			return navHost.getTripHandle().getTrip().getNavigationState().getCurrentFix();
		}
		return null;
	}

	public void changeRouteOptionsWithStateWithListener(NavigationRequest nr, RequestDialogTask l) {
		uiListener = l;
		changeRouteOptionsWithState(nr);
	}

	public Location getDestinationLocation() {
		if (navHost.getTripHandle().getTrip() != null) {
			return navHost.getTripHandle().getTrip().getRouteInfo().getDestination().getLocation();
		}
		return null;
	}

	public void updateRouteAlternativesWithListener(NavigationRequest nr, RequestDialogTask l) {
		uiListener = l;
		updateRouteAlternatives(nr);
	}

	/**
	 * The route index picks the cancel call: a pending detour (`STATE_4`) uses `cancelDetour`, and
	 * any other index uses `cancelRequest`.
	 */
	public void cancelNavigation() {
		if (navController != null) {
			if (navHost.getRouteIndex() == STATE_4)
				navController.cancelDetour();
			else
				navController.cancelRequest();
		}
	}

	/**
	 * Only a route error code of 3000 schedules work. Any pending timer is cancelled and purged
	 * first, so at most one trip-map download waits. `TripMapDownloadTask` then runs once after
	 * 40000 ms (40 s).
	 */
	@Override
	public void setTrip(ITrip trip) {
		if (trip != null && trip.getRouteInfo() != null) {
			RouteInformation info = trip.getRouteInfo();
			if (info.getRouteError() == 3000) {
				if (routeTimer != null) {
					routeTimer.cancel();
					routeTimer.purge();
				}
				routeTimer = new Timer("INIT_TRIP_MAP_DOWNLOAD");
				NavLog.logInfoWithTag(TAG, "TRIP STATUS", "SCHEDULE INITIAL TRIP MAP");
				routeTimer.schedule(new TripMapDownloadTask(this, info), 40000L);
			}
		}
	}

	/**
	 * GPS listening stops even without a controller. With one, the order is: cancel the in-flight
	 * request, stop the state, destroy the trip, drop the controller, release the callback and
	 * cancel the timer. An exception partway through skips the remaining steps but is only logged.
	 * Result code 1 is posted afterwards either way.
	 */
	@Override
	public void stop() {
		stopGpsListening();
		if (navController != null) {
			NavLog.logInfo(TAG, "destroy");
			try {
				cancelNavigation();
				if (currentState != null)
					currentState.onStop();
				ITrip t = navHost.getTripHandle().getTrip();
				navController.destroy(t);
				navController = null;
				if (navCallback != null)
					navCallback.release();
				if (routeTimer != null) {
					routeTimer.cancel();
					routeTimer.purge();
				}
				routeTimer = null;
			} catch (Exception e) {
				NavLog.logException(e);
			}
			if (uiListener != null) {
				uiListener.postResult(1, null);
			}

			return;
		}
		return;
	}

	/**
	 * Marks `STATE_3`, replaces the current state with a new tracking state and hands it the
	 * request. A failure, including a failed cast, is logged and not thrown.
	 */
	public void startRouteWithListener(NavigationRequest request, RequestDialogTask l) {
		uiListener = l;
		navHost.setRouteIndex(STATE_3);
		try {
			currentState = NavigationState2.createTrackingState(this, navHost, statusTracker);
			((ResumeNavigationState) currentState).onServerReply(request);
		} catch (Exception e) {
			NavLog.logWarning(TAG, e.toString());
			NavLog.logException(e);
		}
	}

	/**
	 * Same flow as `startRouteWithListener` except the route index becomes `STATE_5`.
	 */
	public void startNavigationWithListener(NavigationRequest request, RequestDialogTask l) {
		uiListener = l;
		navHost.setRouteIndex(STATE_5);
		try {
			currentState = NavigationState2.createTrackingState(this, navHost, statusTracker);
			((ResumeNavigationState) currentState).onServerReply(request);
		} catch (Exception e) {
			NavLog.logWarning(TAG, e.toString());
			NavLog.logException(e);
		}
	}

	public void finishListener() {
		if (currentState != null && currentState instanceof ResumeNavigationState) {
			((ResumeNavigationState) currentState).finishListener();
		}
	}
	
	/**
	 * Same tracking-state flow, but the route index is left as it is.
	 */
	public void startSessionWithListener(NavigationRequest request, RequestDialogTask l) {
		uiListener = l;
		try {
			currentState = NavigationState2.createTrackingState(this, navHost, statusTracker);
			((ResumeNavigationState) currentState).onServerReply(request);
		} catch (Exception e) {
			NavLog.logWarning(TAG, e.toString());
			NavLog.logException(e);
		}
	}

	public void resetState() {
		if (currentState != null)
			currentState.onPause();
	}

	/**
	 * An existing route-select state is reused; any other state, or null, is replaced before
	 * `start` is called.
	 */
	public void startMapView() {
		if (!(currentState instanceof NavTripHandler)) {
			currentState = NavigationState2.createRouteSelectState(this, navHost, statusTracker);
		}
		((NavTripHandler) currentState).start();
	}

	/**
	 * The argument is ignored. If the trip navigator already receives GPS updates, nothing
	 * happens; otherwise location is cancelled with a `GpsRelayStop` relay. Requires
	 * `currentState` to be non-null.
	 */
	@Override
	public void setRunning(boolean running) {
		if (UiEngine.getInstance().getLocationHelper().hasListener(UiEngine.getInstance().getTripNavigator())) {
			NavLog.logInfoWithTag(TAG, "GPS", "Already tracking gps!");
			return;
		}
		UiEngine.getInstance().getLocationHelper().cancelLocation(UiEngine.getInstance().getTripNavigator(), new GpsRelayStop(this), currentState.isUncertainGps());
	}

	public void stopGpsListening() {
		if (currentState != null)
			currentState.stopGpsListening();
	}

	/**
	 * With certain GPS, the location request uses the method code from the "accurate" voice
	 * properties; otherwise a named location request is made. Both use a `GpsRelayStart` relay
	 * back to this manager.
	 */
	@Override
	public void showMessage(String requestName, boolean certainGps) {
		GpsLocationManager gpsManager = UiEngine.getInstance().getLocationHelper();
		TripNavigator listener = UiEngine.getInstance().getTripNavigator();
		GpsRelayStart relay = new GpsRelayStart(this);
		if (certainGps) {
			int method = UiEngine.getInstance().getBiHelper().getVoiceProperties("accurate", false).typeCode;
			gpsManager.requestLocationWithOptions(listener, requestName, false, method, true, relay);
		} else {
			gpsManager.requestNamedLocation(listener, requestName, relay, false);
		}
	}

	/**
	 * False when no trip monitor has been set.
	 */
	public boolean isReady() {
		return tripMonitor == null ? false : tripMonitor.isAllDownloaded();
	}

	/**
	 * Creates the controller on first use, after setting the route index to NONE (no request in flight).
	 * A creation failure is reported to the tracker as error 5 and rethrown.
	 */
	@Override
	public NavController getNavController() {
		if (navController == null) {
			navHost.setRouteIndex(NONE);
			TripUtils.ignoreMessage("setUpPreferences");
			TripUtils.ignoreMessage("setupRouteParameters");
			navHost.setConfigs(UiEngine.getInstance().getEpHelper().getConfigData());
			try {
				navController = DelayedNavController.create(UiEngine.getInstance().getNbContext(), Preferences
						.getInstance(), navHost.getConfigs(), statusTracker, statusTracker, navCallback);
				// The callback needs the controller reference, so it is set right after creation.
				navCallback.setNavController(navController);
			} catch (IllegalArgumentException e) {
				NavLog.logException(e);
				TripUtils.ignoreMessage("NAV CONTROLLER ERROR");
				this.getStatusTracker().onRequestError(new NBException(NBException.NE_INVAL), null);
				throw e;
			}
			// The unified map data manager is set only when the controller is created, while the
			// data manager below is refreshed on every call.
			navController.setUnifiedmapDataManager(UiEngine.getInstance().getMapDataController().getDataManager());
		}
		navController.setDataManager(UiEngine.getInstance().getBnHelper().getDataManager());
		return navController;
	}

	@Override
	public void start() {
		if (currentState instanceof NavTripHandler) {
			currentState = NavigationState2.createTrackingState(this, navHost, statusTracker);
			((ResumeNavigationState) currentState).onSessionStart();
		}
	}

	@Override
	public RequestDialogTask getView() {
		return uiListener;
	}

	/**
	 * Null until `getNavController` and again after `stop`; the private request methods check it
	 * before acting.
	 */
	private NavController navController;

	private MapToolsListener navCallback;

	/**
	 * Overwritten by every `*WithListener` call, so results go to the most recent caller.
	 */
	private RequestDialogTask uiListener;

	/**
	 * Passed twice into controller creation and into every state this class creates, so all of
	 * them report to one tracker.
	 */
	private NavListenerAdapter statusTracker = new NavListenerAdapter();

	private Timer routeTimer;

	NavigationSettings navHost;

	/**
	 * Null until a start, map-view or listener call sets it; several methods here require it to be
	 * non-null.
	 */
	NavigationState2 currentState;

	BackgroundTileHelper tripMonitor;

}
