/*
 * Runs a change of route options during navigation: it either turns on tracking to get a usable
 * location or starts navigating with the first stored trip, stores route-option results and pauses
 * on errors, and passes request events to the progress UI. Each override calls the superclass
 * first. Several request callbacks then set the route index to 11, and cancelling starts one
 * background RouteCancelThread.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.NavProgressReply;
import com.jalnetec.app.atlasbook.core.request.NavReplyMessage;
import com.jalnetec.app.atlasbook.core.request.NavigationReplyType;
import com.jalnetec.app.atlasbook.core.request.NavigationRequest;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.pal.android.gps.FlaggedLocation;

import java.util.Vector;

public class RouteChangeNavigator extends NavState {
	/**
	 * Holds the NavigationSettings from state.getGpsSource(); the trip handle, route index and
	 * ready flag are all read and written through it.
	 */
	private NavigationSettings navController;
	/**
	 * Set on the first cancel; once it is non-null, later onCanceled calls do nothing.
	 */
	Thread changeThread;
	Object lock = new Object();

	RouteChangeNavigator( NavigationRequest rChanged, ResumeNavigationState state) {
		super( rChanged, state);
		navController = state.getGpsSource();
	}
	
	/**
	 * Takes the first stored trip, if there is one, as the active route, clears the stored routes
	 * and resets navigation state, then waits for a certain fix and tells the UI the location is
	 * uncertain. With no stored trips nothing happens.
	 */
	private void startNavigationWithTrip(){		
		ITrip route = null ;
		if(navController.getTripHandle().getTrips()!=null && !navController.getTripHandle().getTrips().isEmpty()){
			route = (ITrip)navController.getTripHandle().getTrips().get(0);
		}		
		if(route!=null){
			navController.getTripHandle().setTrip(route);
			navController.getTripHandle().clearRoutes();
			navController.getTripHandle().resetNavigationState();
            
            getController().getController().getNavController().setActiveRoute(route);
			getController().getController().setTrip(route);
			
			transitionTo(NavStartStep.GETTING_CERTAIN_GPS);
			getController().getProgressUi().postResult(
					6, 
					new NavReplyMessage((FlaggedLocation)navController.getLocation(), NavigationReplyType.NAVI_REPLY_TYPE_LOCATION_UNCERTAIN));
		}
	}
	
	@Override
	protected void onBegin() {
		super.onBegin();
		// Without a valid selector location, tracking is turned on so a fix can arrive; otherwise
		// navigation starts at once with the stored trip.
		if (!getController().hasValidSelectorLocation()) {
			getController().setTrackingEnabled(true);
        }else{
        	startNavigationWithTrip() ;
        }
 	}
	
	@Override
	public void onTrackingLocation(Location location) {
		super.onTrackingLocation(location);
		getController().getProgressUi().postResult(
				6, 
				new NavReplyMessage((FlaggedLocation)location, NavigationReplyType.NAVI_REPLY_TYPE_SELECT_ROUTE_TRACKING_GPS));
	}
	
	@Override
	public void onRequestError(NBException e) {
		super.onRequestError(e);
		ErrorResult errRst = new ErrorResult(e);
		errRst.setErrorCode(navController.getRouteIndex());
		if(getController().getProgressUi() != null){
			getController().getProgressUi().postResult(3, errRst);
		}
		navController.setRouteIndex(11) ;
	}
	
	@Override
	void onRouteSelected( ITrip trip)
	{
		super.onRouteSelected(trip);
		getController().getController().setTrip(trip);
		boolean uncertain = getController().isUncertainGps();
		
		DebugLog.debug(this, "selectedRouteAndStartNav is uncertain: " + uncertain);

		// An uncertain fix delays the session start until a certain GPS fix arrives; a certain fix
		// starts the session at once.
		if(uncertain)
		{
			transitionTo(NavStartStep.GETTING_CERTAIN_GPS);
			getController().getProgressUi().postResult(
					6, 
					new NavReplyMessage((FlaggedLocation)navController.getLocation(), NavigationReplyType.NAVI_REPLY_TYPE_LOCATION_UNCERTAIN));
		}else {
			getController().onSessionStart();
        }
		// The route index becomes 2 only when no waypoint index is pending.
		if (navController.getWaypointIndex() == -1) {
			navController.setRouteIndex(2);
		}
	}

	@Override
	protected void onCanceled() {
		if (changeThread == null) {
			super.onCanceled();
			// The cancel work runs on its own thread, so this call returns without waiting for it.
			changeThread = new RouteCancelThread(this, "CANCEL_CHANGE_ROUTE_OPTIONS");
			changeThread.start();
		}
	}
	
	@Override
	public void onRouteOptionChanged(Vector options) {
		super.onRouteOptionChanged(options);
		// Works the same way as NavTripHandler.onRouteOptions, except that the route extent is not
		// stored here.
		if (((ITrip)options.get(0)).isPartialRoute()) {
			navController.setWaypointIndex(navController.getRouteIndex());
		} else if (navController.getWaypointIndex() != -1) {
			navController.setRouteIndex(navController.getWaypointIndex());
			navController.setWaypointIndex(-1);
		}
		if (navController.isReady()) {
			NavLog.logWarningWithTag("NSE", getStateName(), "request has cancelled.");
		} else {
			short errorCode = ((ITrip)options.get(0)).getRouteInfo().getRouteError();
			if (errorCode != 3000) {
				navController.getTripHandle().setRouteError(errorCode);
			} else {
				navController.getTripHandle().resetRouteState();
				navController.getTripHandle().setRouteError((short) 3000);
				navController.getTripHandle().clearRoutes();
				navController.getTripHandle().setRoutes(options);
			}
			navController.setPaused((errorCode != 3000) ? true : false);
			TripUtils.ignoreMessage("onRouteForChangeRouteOptionsProcessed");
			NavReplyMessage messageToSend = new NavReplyMessage();
			messageToSend.setType(NavigationReplyType.NAVI_REPLY_TYPE_RESUME_SELECT_ROUTE);
			messageToSend.setLocation((FlaggedLocation)navController.getLocation());
			// update UI with route
			if (getController().getProgressUi() != null) {
				getController().getProgressUi().postResult(6, messageToSend);
				TripUtils.ignoreMessage("SEND RESULT");
			} else {
				TripUtils.ignoreMessage("mNavListener is null");
			}
		}
	}
	
	@Override
	public void onRequestTimedOut() {
		super.onRequestTimedOut();
		if (getController().getProgressUi() != null) {
			getController().getProgressUi().postResult(5, 
				new NavProgressReply(100, navController.getRouteIndex()));
		}
		navController.setRouteIndex(11);	
	}
	
	@Override
	public void onRequestProgress(int percent) {
		super.onRequestProgress(percent);
		if (getController().getProgressUi() != null) {
			getController().getProgressUi().postResult(2, new NavProgressReply(percent, navController.getRouteIndex()));
		}
	}
	
	@Override
	void triggerSelectRouteVoice()
	{
		int nMode;
		boolean[] is_video = {false};
		boolean[] is_sync = {false};
		// Plays the single prompt at the navigator volume from AppSettings; splitting the name on
		// commas gives a one-element array.
		nMode = AppSettings.getInstance(UiEngine.getInstance().getContext()).getNavigatorVolume();
		String strVoiceName = "press-start-to-navigate" ;
		getController().getController().getSession().preparePrompt(is_video, is_sync, strVoiceName);
		getController().getController().getSession().playPrompt(new Object(), strVoiceName.split(","), nMode);
	}

	
	@Override
	public void onRequestCancelled() {
		super.onRequestCancelled();
		// Only the first cancel while not ready posts a cancel result; setting ready blocks
		// repeats and makes onRouteOptionChanged drop results that come in late.
		if (!navController.isReady()) {
			if (getController().getProgressUi() != null) {
				getController().getProgressUi().postResult(0, null);
			}
			navController.setReady(true);
			navController.setRouteIndex(11);
		}
	}

	@Override
	public void onRequestComplete() {
		super.onRequestComplete();
		if (getController().getProgressUi() != null) {
			// Completion always reports route index 8, not the current index.
			getController().getProgressUi().postResult(1, new NavProgressReply(
					0, 8));
		}
		navController.setRouteIndex(11);			
	}
	
	@Override
	public void onRequestStart() {
		super.onRequestStart();
		// Clearing ready lets later route-option results and cancellations be handled.
		navController.setReady(false);		
		getController().getProgressUi().postResult(4, new NavProgressReply(0, navController.getRouteIndex()));		

	}
}
