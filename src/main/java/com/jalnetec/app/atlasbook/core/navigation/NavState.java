/*
 * Base state for the navigation start sequence. Every callback here only writes a log line tagged
 * "NSE" with the state's class name, and subclasses override the ones they handle. The static
 * starters pick the first state; `transitionTo` maps each `NavStartStep` to the next state, which
 * shares the same request and controller. Each new state is registered with
 * `controller.setListener` before its `onBegin` runs, so the controller forwards events to it from
 * then on.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.request.NavigationRequest;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.navigation.ITrip;

import java.util.Vector;

public class NavState implements NavigationTripListener {

	/**
	 * Location type 2 starts directly at the route request, skipping the one-shot GPS state; in
	 * `NavManager` that type is the one whose route uses no current position. Every other type
	 * gets a GPS fix first.
	 */
	static final void start(NavigationRequest request, ResumeNavigationState controller) {
		NavState initState = request.getLocationType() != 2 ? new InitialNavState(request, controller)
				: new RouteRequestHandler(request, controller);
		NavLog.logDebug("NSE", "start with state " + initState.getStateName());
		controller.setListener(initState);
		initState.onBegin();
	}

	/**
	 * Steps missing from this switch leave `nextState` null, so no state change happens for them.
	 */
	protected final void transitionTo(NavStartStep step) {
		NavState nextState = null;
		switch (step) {
		case GETTING_ONESHOT_GPS:
			nextState = new InitialNavState(request, controller);
			break;
		case GETTING_ROUTE:
			nextState = new RouteRequestHandler(request, controller);
			break;
		case GETTING_CERTAIN_GPS:
			nextState = new NavigationStartHandler(request, controller);
			break;
		case SELECT_ROUTE:
			nextState = new RouteChangeNavigator(request, controller);
			break;
		}
		NavLog.logDebug("NSE", "goto state " + nextState.getStateName());
		if (nextState != null) {
			controller.setListener(nextState);
			nextState.onBegin();
		}
	}

	protected final ResumeNavigationState getController() {
		return controller;
	}

	protected final NavigationRequest getRequest() {
		return request;
	}

	/**
	 * Simple class name of the runtime subclass; it appears in every log line here.
	 */
	protected String getStateName() {
		return this.getClass().getSimpleName();
	}

	protected void onBegin() {
		NavLog.logInfoWithTag("NSE", getStateName(), " began.");
	}

	protected void onCanceled() {
		NavLog.logInfoWithTag("NSE", getStateName(), " canceled.");
	}

	NavState(NavigationRequest req, ResumeNavigationState cntr) {
		controller = cntr;
		request = req;
	}

	public void onOneShotLocation(Location loc) {
		NavLog.logInfoWithTag("NSE", getStateName(), " get one shot loc.");
	}

	public void onOneShotError(int errorCode) {
		NavLog.logInfoWithTag("NSE", getStateName(), " get one shot error " + errorCode);
	}

	@Override
	public void onRequestStart() {
		NavLog.logInfoWithTag("NSE", getStateName(), " get started.");
	}

	void triggerSelectRouteVoice() {
		NavLog.logInfoWithTag("NSE", getStateName(), " triggerSelectRouteVoice.");
	}

	@Override
	public void onRoute(Vector trips) {
		NavLog.logInfoWithTag("NSE", getStateName(), " getRoute.");
	}

	public void onTrackingLocation(Location location) {
		NavLog.logInfoWithTag("NSE", getStateName(), " get tracking loc.");
	}

	public void onTrackingError(int errorCode) {
		NavLog.logInfoWithTag("NSE", getStateName(), " get tracking error " + errorCode);
	}

	@Override
	public void onRequestProgress(int stepNo) {
		NavLog.logInfoWithTag("NSE", getStateName(), " get progress " + stepNo);
	}

	@Override
	public void onRequestError(NBException reqException) {
		NavLog.logInfoWithTag("NSE", getStateName(), " get error " + reqException.getErrorCode());
	}

	@Override
	public void onRequestComplete() {
		NavLog.logInfoWithTag("NSE", getStateName(), " completed.");
	}

	@Override
	public void onRequestCancelled() {
		NavLog.logInfoWithTag("NSE", getStateName(), " cancelled.");
	}

	@Override
	public void onRequestTimedOut() {
		NavLog.logInfoWithTag("NSE", getStateName(), " get timed out.");
	}

	void onRouteSelected(ITrip selectedTrip) {
		NavLog.logInfoWithTag("NSE", getStateName(), " selectedRouteAndStartNav.");
	}

	@Override
	public void onRouteOptionChanged(Vector trips) {
		NavLog.logInfoWithTag("NSE", getStateName(), " change route option.");
	}

	private ResumeNavigationState controller;

	private NavigationRequest request;

	/**
	 * Starts directly at the navigation start handler with a null request, so `getRequest` returns
	 * null in that state.
	 */
	static final void startNavigation(ResumeNavigationState controller) {
		NavState initState = new NavigationStartHandler(null, controller);
		NavLog.logDebug("NSE", "start with state " + initState.getStateName());
		controller.setListener(initState);
		initState.onBegin();
	}
}
