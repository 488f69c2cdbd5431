/*
 * Reacts to navigation engine callbacks, tracking fixes and route request events during a trip,
 * updating the gpsSource state and posting NavReplyMessage, progress or error results to the
 * progress UI. Tracking fixes enter through onTrackingUpdate, which uses the trip handle's stage
 * to either feed them to the nav controller through feedGpsFix, start a route request or pass them
 * to the UI. Route results arrive through onRecalcDone, onRouteOptions and onDetour, which store
 * the new trips on the trip handle and set the paused flag from the route error code. Several
 * request callbacks report their outcome and then set the route index back to 2. start registers
 * this object as the active request's listener.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.NavProgressReply;
import com.jalnetec.app.atlasbook.core.request.NavReplyMessage;
import com.jalnetec.app.atlasbook.core.request.NavigationReplyType;
import com.jalnetec.app.atlasbook.core.request.NavigationRequest;
import com.jalnetec.app.atlasbook.navigation.session.FixRequestState;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.RouteConfiguration;
import com.jalnetec.pal.android.gps.FlaggedLocation;

import java.util.Vector;

public class NavTripHandler extends NavigationState2 implements NavEventListener {
	private static final String LOG_TAG = "NTE";
	
	public NavTripHandler(NavigationHost host, NavigationSettings nav, NavListenerAdapter adapter) {
		super(host, nav,adapter);
	}
	
	/**
	 * Drops the fix once the trip is finished or while the fix is uncertain. While gpsSource is
	 * enabled, the first accepted fix also turns on enhanced routing, requests a route and applies
	 * traffic settings before the fix is used. An NE_AGAIN error from the engine is handled as
	 * state 10, which marks the trip as arrived.
	 */
	private void feedGpsFix(GPSPositionData gpsData) throws NBException {
		try {
			if (gpsSource.isFinished()) {
				NavLog.logInfo(LOG_TAG, "feedNewGPSFix in arrived state, ignore it.");
				return;
			}
			if (isUncertainGps()) {
				NavLog.logInfo(LOG_TAG, "feedNewGPSFix with uncertain fix, ignore it.");
				return;
			}
			
			TripUtils.ignoreMessage("feedNewGPSFix");
			if(gpsSource.isEnabled()){
				// enable the enhance route option.
				RouteConfiguration routeOptions = gpsSource.getTripHandle().getTrip().getRouteParameters().getRouteConfiguration() ;
				routeOptions.setProperty(RouteConfiguration.ENHANCED_ROUTE,true);
				routeOptions.setProperty(RouteConfiguration.DISABLE_NAVIGATION, false);
				requestRouteFromNmap( routeOptions, false);
				
				applyTrafficSettings(routeOptions, gpsSource.getProfile(), false) ;
				// Clearing the flag means the route request above runs only once until the flag is
				// set again.
				gpsSource.setEnabled(false);
			}	

			// The fix reaches updateNav only with a trip, when not off route, and when neither
			// latitude nor longitude is exactly 0.
			if ((gpsSource.getTripHandle().getTrip() != null) && !gpsSource.isOffRoute() && 
				gpsSource.getLocation().getLatitude() != 0 && gpsSource.getLocation().getLongitude() != 0)
			{
				// Setting this before the update lets a recalculation that follows mark off-route
				// in onRecalcDone; onTripPosition clears it when the position result comes back.
				gpsSource.setRerouting(true);
				getController().getNavController().updateNav(gpsData, gpsSource.getTripHandle().getTrip());
			}
		} catch (NullPointerException e) {
			NavLog.logWarning(LOG_TAG, "NullPointer when feed gps.");
			NavLog.logException(e);
		} catch (NBException e) {
			NavLog.logWarning(LOG_TAG, e.toString());
			if (e.getErrorCode() == NBException.NE_AGAIN) {
				onStateChanged(10);
			}
		} catch (Exception e) {
			NavLog.logWarning(LOG_TAG, e.toString());
			NavLog.logException(e);
		}
	}
	
	/**
	 * Feeds the fix only when a trip exists, but still posts a normal reply whenever a progress UI
	 * is attached, so the UI gets the new location even without a trip.
	 */
	private void handleLocationUpdate(Location location) {
		if ((gpsSource.getTripHandle().getTrip() != null)) { 
			try {
				feedGpsFix(Utilities.toGpsDataFromAndroid(location));
			} catch (NBException e) {
				NavLog.logException(e);
			}
		}
		// show a new location
		if (getProgressUi() != null) {
			getProgressUi().postResult(6, new NavReplyMessage().setType(NavigationReplyType.NAVI_REPLY_TYPE_NORMAL));
		}
	}
	
	// Requests a route starting at the given location.
	private void requestRouteFromLocation(Location location) {
		// A null location is ignored; otherwise the stage moves to REQUESTING_ROUTE, a stage in
		// which onTrackingUpdate drops further fixes, and the request is then handed to the
		// controller.
		if (location != null) {
			getGpsSource().getTripHandle().setStage(FixRequestState.REQUESTING_ROUTE);
			NavigationRequest request = new NavigationRequest(location.getLatitude(), location.getLongitude(), 6);
			getController().setCallback(request);
		}
	}
	
	@Override
	protected void onFixError(int errorCode) {
	}
	
	@Override
	protected void onFixUpdate(Location location) {
	}
	
	@Override
	public void onPositionUpdate(IUpdatePosition updatePosition)
	{
		// Extrapolated positions go out only while a trip is set, tagged UPDATE_NAV_EXTRAP to set
		// them apart from the matched updates that onTripPosition posts.
		if (getProgressUi() != null && gpsSource.getTripHandle().getTrip() != null) {
			getProgressUi().postResult(6, new NavReplyMessage(updatePosition).setType(NavigationReplyType.NAVI_REPLY_TYPE_UPDATE_NAV_EXTRAP));
		}
	}
	
	@Override
	public void onTripPosition(ITrip trip, IUpdatePosition updatePosition) {
		TripUtils.ignoreMessage("onNavUpdateCompleted" + gpsSource.getRouteIndex());
		// When off route or recalculating, the result is not shown and both flags are cleared, so
		// the next fix passes feedGpsFix's off-route check again; otherwise only rerouting is
		// cleared and the update is posted.
		if (gpsSource.isOffRoute() || gpsSource.isRecalculating()) {
			gpsSource.setRerouting(false);
			gpsSource.setOffRoute(false);
		} else {
			gpsSource.setRerouting(false);
			if (getProgressUi() != null) {
				getProgressUi().postResult(6, new NavReplyMessage(updatePosition).setType(NavigationReplyType.NAVI_REPLY_TYPE_UPDATE_NAV));
			}
		}
	}
	
	@Override
	public void onDetour(Vector trips) {
		NavLog.logVerbose(LOG_TAG, "onDetourProcessed " + gpsSource.getRouteIndex());
		// Replaces the stored routes with the detour trips and takes the route error and extent
		// from the first trip only. The route index becomes 2 only when a progress UI is attached.
		gpsSource.setArrived(false);
		gpsSource.getTripHandle().clearRoutes();
		gpsSource.getTripHandle().setRoutes(trips);
		gpsSource.getTripHandle().setRouteError(((ITrip)trips.get(0)).getRouteInfo().getRouteError());
		gpsSource.getTripHandle().setDetourExtent(((ITrip)trips.get(0)).getRouteInfo().getOverallRouteExtent());
		
		if (getProgressUi() != null) {
			getProgressUi().postResult(6, 
					new NavReplyMessage()
								.setLocation((FlaggedLocation)gpsSource.getLocation())
								.setType(NavigationReplyType.NAVI_REPLY_TYPE_DETOUR));
			
			gpsSource.setRouteIndex(2);	
		}
	}
	
	@Override
	public boolean shouldUpdateRoute(ITrip oldTrip) {
		NavLog.logVerboseWithTag(LOG_TAG, "TRIP STATUS", "Recalc " + oldTrip.getNavigationState().getStatus());
		
		// Posts the current turn image and road name, and stores the old trip, before deciding.
		handlePreRecalc(oldTrip);
		
		boolean shouldRecalc = true;
		if (oldTrip != null && oldTrip.getNavigationState() != null)
		{
			short status = oldTrip.getNavigationState().getStatus();
			// Statuses 8 and 9 veto the recalculation. Otherwise alternate routes and label points
			// are turned off on the old trip's configuration, and route index 6 makes
			// onTrackingUpdate send later fixes straight to handleLocationUpdate.
			if (status == 8 || status == 9)
				{
				NavLog.logInfoWithTag(LOG_TAG, "TRIP STATUS", "RETURN RECALC!!! status=" + status);
				shouldRecalc = false;
				return shouldRecalc;
				}
		}
		
		RouteConfiguration conf =  oldTrip.getRouteParameters().getRouteConfiguration();
		conf.setProperty(RouteConfiguration.ALTERNATE_ROUTES, Boolean.FALSE);
		conf.setProperty(RouteConfiguration.LABEL_POINTS, Boolean.FALSE);
		gpsSource.setRouteIndex(6);
		return shouldRecalc;
	}
	
	@Override
	protected void onNavigationError(int errorCode)
	{
		NavLog.logWarningWithTag(LOG_TAG, "GPS","handleTrackingLocationError: " + errorCode);
		try {
				// Code 1 is a cancel: the first one only sets the muted flag, and a later one,
				// with the flag already set, posts a cancel result (0). Codes 2 and 3 map to the
				// general and location-off GPS errors, 4 and 5 to error 1002, and any other code
				// to error 15, each posted as result 3.
				if (errorCode == 1) {
					if (gpsSource.isMuted()) {
						getProgressUi().postResult(0, null);
					} else {
						NavLog.logInfoWithTag(LOG_TAG, "GPS","Ignore gps cancel evet.");
						gpsSource.setMuted(true);
					}
				} else if (errorCode == 2) {
					getProgressUi().postResult(3, new ErrorResult(new NBException(NBException.NEGPS_GENERAL)));
				} else if (errorCode == 3) {
					getProgressUi().postResult(3, new ErrorResult(new NBException(NBException.NEGPS_LOCATION_OFF)));
				} else if (errorCode == 4 || errorCode == 5) {
					getProgressUi().postResult(3, new ErrorResult(new NBException (1002)));
				} else {
					getProgressUi().postResult(3, new ErrorResult(new NBException (15)));
				}
		} catch (Exception e)
		{
			NavLog.logWarningWithTag(LOG_TAG, "GPS", "exception happen when tracking GPS error.");
			(e).printStackTrace();
		}
	}
	
	@Override
	protected void onTrackingUpdate(Location location) {
		getProgressUi().postResult(6, 
				new NavReplyMessage((FlaggedLocation)location, NavigationReplyType.NAVI_REPLY_TYPE_SELECT_ROUTE_TRACKING_GPS));
		
		// While recalculating, or for a pedestrian route in trip state 12, the fix is fed directly.
		if (gpsSource.getRouteIndex() != 6 && !((gpsSource.getRouteIndex() == 2) 
			&& (gpsSource.getProfile() != null) && gpsSource.getProfile().isPedestrian() && gpsSource.getTripHandle().getStatus() == 12)  ) {
			
			// With trip-handle status 1 the fix is dropped. Otherwise the stage decides: NONE
			// feeds it to the engine, PENDING and REQUESTING_ROUTE drop it,
			// TIME_OUT_AND_VOICE_CALLING feeds it and refreshes the UI, REQUESTING_CURRENT_FIX
			// uses it as the start of a new route request, and GPS_ERROR_POPUP reports that GPS
			// has recovered.
			if (gpsSource.getTripHandle().getStatus() != 1) {
				switch(gpsSource.getTripHandle().getStage()) {
				case NONE:
					try {
						feedGpsFix(Utilities.toGpsDataFromAndroid(location));
					} catch (NBException e) {
						NavLog.logException(e);
					}
					break;
				case PENDING:
				case REQUESTING_ROUTE:
					break;
				case TIME_OUT_AND_VOICE_CALLING:
					handleLocationUpdate(location);
					break;
				case REQUESTING_CURRENT_FIX:
					requestRouteFromLocation(location);
					break;
				case GPS_ERROR_POPUP:
					getProgressUi().postResult(6, new NavReplyMessage(NavigationReplyType.NAVI_REPLY_TYPE_GPS_RECOVERED));
					break;
				default:
					NavLog.logWarning(LOG_TAG, "Wrong Case .");
				}
			} 
		} else {
			// For example, route index 6, set by shouldUpdateRoute or state 3, always lands here
			// whatever the stage is.
			handleLocationUpdate(location);
		}
	}
	
	@Override
	public void onRecalcDone(ITrip trip) {
		NavLog.logVerbose(LOG_TAG, "onRecalcProcessed " + gpsSource.getRouteIndex());
		
		if ( trip == null ) {
			NavLog.logWarning(LOG_TAG, "trip is null!");
			return ;
		}
		
		// A recalculation that arrives while a fed fix is still outstanding marks off-route, so
		// the onTripPosition that follows posts nothing and clears both flags.
		if (gpsSource.isRerouting())
		{
			gpsSource.setOffRoute(true);
		}
		// A partial route saves the current route index as the waypoint index; a later full route
		// restores it and resets the waypoint index to -1, the value that means none is pending.
		if (trip.isPartialRoute()) {
			gpsSource.setWaypointIndex(gpsSource.getRouteIndex());
		} else if (gpsSource.getWaypointIndex() != -1) {
			gpsSource.setRouteIndex(gpsSource.getWaypointIndex());
			gpsSource.setWaypointIndex(-1);
		}
		gpsSource.setArrived(false);
		gpsSource.getTripHandle().setRouteError(trip.getRouteInfo().getRouteError());
		// Route error 3000 unpauses; any other code pauses, which also stops the refeed below.
		gpsSource.setPaused((trip.getRouteInfo().getRouteError() == 3000) ? false : true);
		gpsSource.getTripHandle().setRouteExtent(trip.getRouteInfo().getOverallRouteExtent());
		
		// The trip is stored on both the controller and the trip handle before the RECALC reply is
		// posted.
		getController().setTrip(trip);
		gpsSource.getTripHandle().setTrip(trip);
		NavLog.logInfo(LOG_TAG, "onRecalcProcessed: " + gpsSource.getTripHandle().getTrip().getRouteInfo().getOrigin().getLocation());
		NavLog.logInfo(LOG_TAG, "onRecalcProcessed: " + gpsSource.getTripHandle().getTrip().getNavigationState().getInitialFix());
		
		
		TripUtils.ignoreMessage("onRecalcProcessed");
		// update UI with route
		if (getProgressUi() != null) {
			getProgressUi().postResult(6, new NavReplyMessage().setType(NavigationReplyType.NAVI_REPLY_TYPE_RECALC));	
			TripUtils.ignoreMessage("SEND RESULT");
		} else {
			TripUtils.ignoreMessage("mNavListener is null");
		}
		
		/**
		 * re-feed with the gps fix at this moment.
		 */
		if ( !gpsSource.isPaused() && gpsSource.getTripHandle().isRefeedPending() ) {
			try {
				feedGpsFix(Utilities.toGpsDataFromAndroid(gpsSource.getLocation()));
				gpsSource.getTripHandle().setRefeedPending(false);
			} catch (NBException e) {
				NavLog.logException(e);
			}
		}
	}
	
	@Override
	public void onRouteReady(Vector trips) {
		// Initial route results follow the same path as changed route options.
		onRouteOptions(trips);
		TripUtils.ignoreMessage("onRouteProcessed");
	}
	
	@Override
	public void onStateChanged(int state) {
		NavLog.logVerbose(LOG_TAG, "onStateChange " + state);
		
		// State 3 cancels a detour and sets route index 6, state 10 marks arrival, and state 8
		// marks the trip finished, which makes feedGpsFix drop later fixes. Every state, including
		// these three, is then forwarded to the UI.
		if (state == 3) {
			getController().getNavController().cancelDetour();
			gpsSource.setRouteIndex(6);
		} else if (state == 10) {
			gpsSource.setArrived(true);
		} else if (state == 8) {
			gpsSource.setFinished(true);
		}
		if (getProgressUi() != null) {
			getProgressUi().postResult(6, new NavReplyMessage(state));
		}
	}
	
	/**
	 * Takes the turn image and road name from the current maneuver when the initial route match
	 * holds; otherwise it uses the image letter "X" and the road of the first collapsed maneuver.
	 * Any exception is only logged, so the caller goes on with its decision.
	 */
	void handlePreRecalc(ITrip trip) {
		try {
			String imgLetter = null; 
			String curRoadName = null;
			
			if (trip.getNavigationState().isInitialRouteMatch()) {
				imgLetter = new String(trip.getNavigationState().getTurnImageTTF());
				curRoadName = new String(trip.getNavigationState().getCurrentManeuver().getTurnRoadInfo().getPrimary());
			} else {
				imgLetter = "X";
				curRoadName = new String(trip.getRouteInfo().getCollapsedManeuver(0).getCurrentRoadInfo().getPrimary());
            }
			gpsSource.getTripHandle().setTrip(trip);
			NavLog.logWarningWithTag(LOG_TAG, "handlePreRecalc", "img=" + imgLetter + " name=" + curRoadName);
			if (getProgressUi() != null) {
				getProgressUi().postResult(6, new NavReplyMessage(imgLetter, curRoadName));
			}
		} catch (Exception e) {
			NavLog.logException(e);
		}
	}
	
	@Override
	public void onRouteOptions(Vector options) {
		// Reads only the first trip and tracks partial routes through the waypoint index in the
		// same way as onRecalcDone.
		if (((ITrip)options.get(0)).isPartialRoute()) {
			gpsSource.setWaypointIndex(gpsSource.getRouteIndex());
		} else if (gpsSource.getWaypointIndex() != -1) {
			gpsSource.setRouteIndex(gpsSource.getWaypointIndex());
			gpsSource.setWaypointIndex(-1);
		}
		// A ready gpsSource means the request was cancelled, so the result is dropped.
		if (gpsSource.isReady()) {
			NavLog.logWarning(LOG_TAG, "request has cancelled.");
		} else {
			short errorCode = ((ITrip)options.get(0)).getRouteInfo().getRouteError();
			// For error 3000 the route state is reset and all options are stored with the first
			// trip's extent; any other code stores only the error and pauses navigation.
			if (errorCode != 3000) {
				gpsSource.getTripHandle().setRouteError(errorCode);
			} else {
				gpsSource.getTripHandle().resetRouteState();
				gpsSource.getTripHandle().setRouteError((short) 3000);
				gpsSource.getTripHandle().clearRoutes();
				gpsSource.getTripHandle().setRoutes(options);
				gpsSource.getTripHandle().setRouteExtent(((ITrip)options.get(0)).getRouteInfo().getOverallRouteExtent());
			}
			gpsSource.setPaused((errorCode != 3000) ? true : false);
			TripUtils.ignoreMessage("onRouteForChangeRouteOptionsProcessed");
			NavReplyMessage messageToSend = new NavReplyMessage();
			messageToSend.setType(NavigationReplyType.NAVI_REPLY_TYPE_RESUME_SELECT_ROUTE);
			messageToSend.setLocation((FlaggedLocation)gpsSource.getLocation());
			// update UI with route
			if (getProgressUi() != null) {
				getProgressUi().postResult(6, messageToSend);
				TripUtils.ignoreMessage("SEND RESULT");
			} else {
				TripUtils.ignoreMessage("mNavListener is null");
			}
		}
	}
	
	@Override
	public void onRequestTimedOut() {
		NavLog.logVerbose(LOG_TAG, "onRequestTimedOut " + gpsSource.getRouteIndex());
		// Posts result 5 at 100 percent with the route index. A request made at route index 6 also
		// clears arrival, and the index then returns to 2.
		if (getProgressUi() != null) {
			getProgressUi().postResult(5, new NavProgressReply(100, gpsSource.getRouteIndex()));
		}
		if (gpsSource.getRouteIndex() == 6) {
			gpsSource.setArrived(false);
		}
		gpsSource.setRouteIndex(2);	
	}
	
	@Override
	public void onRequestProgress(int percent) {
		NavLog.logVerbose(LOG_TAG, "onRequestProgress" + percent + " " + gpsSource.getRouteIndex());
		if (getProgressUi() != null) {
			getProgressUi().postResult(2, new NavProgressReply(percent, gpsSource.getRouteIndex()));
		}
	}
	
	@Override
	public void onRequestError(NBException e) {
		NavLog.logVerbose(LOG_TAG, "onRequestError" + e.getErrorCode() + " " + gpsSource.getRouteIndex());
		ErrorResult errRst = new ErrorResult(e);
		// The posted result carries the route index as its error code, so the UI can tell which
		// request failed.
		errRst.setErrorCode(gpsSource.getRouteIndex());
		if (getProgressUi() != null) {
			getProgressUi().postResult(3, errRst);
		}
		if (gpsSource.getRouteIndex() == 6) {
			gpsSource.setArrived(false);
		}
		gpsSource.setRouteIndex(2);		
	}
	
	@Override
	public void onRequestCancelled() {
		// Acts only while gpsSource is not ready; a ready source means the cancel was already
		// handled.
		if (!gpsSource.isReady()) {
			NavLog.logVerbose(LOG_TAG, "onRequestCancelled " + gpsSource.getRouteIndex());
			if (getProgressUi() != null) {
				getProgressUi().postResult(0, null);
			}
			gpsSource.setRouteIndex(2);
		}
	}

	@Override
	public void onRequestComplete() {
		NavLog.logVerbose(LOG_TAG, "onRequestComplete " + gpsSource.getRouteIndex());
		if (getProgressUi() != null) {
			// Completion posts result 1 and returns the route index to 2; start below posts result
			// 4 without changing it.
			getProgressUi().postResult(1, new NavProgressReply(0, gpsSource.getRouteIndex()));
		}
		gpsSource.setRouteIndex(2);
	}
	
	@Override
	public void onRequestStart() {
		NavLog.logVerbose(LOG_TAG, "onRequestStart " + gpsSource.getRouteIndex());
		if (getProgressUi() != null) {
			getProgressUi().postResult(4, new NavProgressReply(0, gpsSource.getRouteIndex()));
		}
	}
	
	@Override
	protected void onResume() {
		NavReplyMessage t = new NavReplyMessage();
		t.setType(NavigationReplyType.NAVI_REPLY_TYPE_RESUME_TRACKING);
		// When the trip status is 10, the reply carries the image letter "X" and the current road
		// name.
		if ( isNavigating() ) {
			t.setName("X");
			t.setDescription(new String(gpsSource.getTripHandle().getTrip().getRouteInfo().getCollapsedManeuver(0).getCurrentRoadInfo().getPrimary()));
        }
		getProgressUi().postResult(6, t);  		
		// Replays state 8 if the trip is finished and state 10 if it is navigating; both can be
		// sent in one call.
		if (gpsSource.isFinished()) {
			onStateChanged(8);
		}
		if (isNavigating()) {
			onStateChanged(10);
		}
	}
	
	private boolean isNavigating() {
		return gpsSource.getTripHandle().getTrip() != null
				&& gpsSource.getTripHandle().getTrip().getNavigationState().getStatus() == 10;
	}
	
	@Override
	protected void onPause() {
		// Cancels the request in flight by route index: 4 cancels a detour, 8 cancels a change of
		// route options, and any other value cancels a plain request.
		if (gpsSource.getRouteIndex() == 4) {
			getController().getNavController().cancelDetour();
		} else if (gpsSource.getRouteIndex() == 8) {
			getController().getNavController().cancelChangeRouteOptions();
		} else {
			getController().getNavController().cancelRequest();
		}
	}
	
	@Override
	protected void onStop() {
		getController().removeListener(this);
	}
	
	public void start() {
		// Registers this object as the active request's listener, feeds the last known location
		// once with the current trip, and then turns tracking off.
		getActiveRequest().setListener(this);
		try {
			if (gpsSource.getLocation() != null) {
				NavLog.logInfo(LOG_TAG, "fill with last known gps");
				getController().getNavController().updateNav(Utilities.toGpsDataFromAndroid(gpsSource.getLocation()), gpsSource.getTripHandle().getTrip());
			}
		} catch (NBException e) {
			NavLog.logException(e);
		}
		setTrackingEnabled(false);
	}
}
