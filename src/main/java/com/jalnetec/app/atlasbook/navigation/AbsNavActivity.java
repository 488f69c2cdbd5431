/*
 * Common base for navigation screens. It keeps a process-wide navigating flag, exits the session
 * or the app through the session callback, and routes back presses by trip status. onCreate clears
 * the flag, sets up dialog tasks, trims duplicate plan-trip screens, drops other sessions and
 * registers a carousel callback with the engine.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.Intent;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.core.CarouselCallback;
import com.jalnetec.app.atlasbook.core.SessionManager;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.AppStateHolder.ActivityHistory;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.navigation.session.ExitMode;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.navigation.screens.BaseNavigationController;
import com.jalnetec.app.atlasbook.navigation.screens.NavigationDialogs;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

public abstract class AbsNavActivity extends BaseNavActivity {

	/**
	 * Static, so one value is shared by every instance; each onCreate resets it to false.
	 */
	private static boolean navigating = false;
	protected NavigationDialogs navScreen;
	protected short timeoutMillis = 3000;
	protected static final int NAV_CODE_1000000 = 1000000;
	protected static final  int NAV_CODE_1000001 = 1000001;
	protected static final  int NAV_CODE_1000002 = 1000002;
	protected static final  int NAV_CODE_1000003 = 1000003;
	protected static final  int NAV_CODE_1000004 = 1000004;
	protected static final  int NAV_CODE_1000005 = 1000005;
	protected static final  int NAV_CODE_1000006 = 1000006;
	protected boolean navStarted = false;
	private WeakReference callbackRef;

	public static void setNavigating(boolean isNavigating) {
		navigating = isNavigating;
	}

	public static boolean isNavigating() {
		return navigating;
	}

	protected abstract void initDialogTask();

	public abstract int getScreenId();

	public abstract void updateNavigationUi();

	public abstract BaseNavigationController getNavScreen();

	public void exitNav() {
		// The session is removed from the manager before the callback is asked to exit. EXIT_NAV
		// versus EXIT_APP is the only difference between this method and exitApp.
		SessionManager.getInstance().removeSession(this.navController.getSessionId());
	      this.navCallback.exitSession(this, ExitMode.EXIT_NAV);
	}

	public void exitApp() {
		SessionManager.getInstance().removeSession(this.navController.getSessionId());
		this.navCallback.exitSession(this, ExitMode.EXIT_APP);
	}

	public ITrip getCurrentTrip() {
		return this.navController.getTrip();
	}

	public boolean isNavStateIdle() {
		return this.navController.getStatus() == 0;
	}

	protected void handleBack() {
		// Back asks for confirmation while the trip is active, exits at once on status 12, and
		// otherwise just goes back a screen.
		if(this.navController.isActiveStatus()) {
			this.confirmExitNav();
		} else if(this.navController.getStatus() == 12) {
			this.exitNav();
		} else {
			AppNavigator.goBack(this);
		}

	}

	/**
	 * Ends guidance and leaves the navigation session.
	 */
	public void finishNavigation() {
		this.navHandler.setExitMode(ExitMode.EXIT_NAV);
		exitNav();
	}

	public void confirmExitNav() {
		this.navHandler.setExitMode(ExitMode.EXIT_NAV);
		// The exit mode is set first, so it is already EXIT_NAV while dialog 100 asks for
		// confirmation; without active guidance the exit happens at once.
		if(this.navController.isNavigating()) {
			this.showDialog(100);
		} else {
			this.exitNav();
		}

	}

	public boolean isTripIdle() {
		// Status 12 counts as not idle even with no trip; otherwise idle means there is no current
		// trip.
		return this.navController.getStatus() == 12?false:this.getCurrentTrip() == null;
	}

	private CarouselCallback getNavCallback2() {
		if (this.callbackRef == null || callbackRef.get() == null) {
			NavActivityCallback callback = new NavActivityCallback(this);
			this.callbackRef = new WeakReference(callback);
		}
		return (CarouselCallback) this.callbackRef.get();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiUtilities.hideWindowTitle(this);
		setNavigating(false);
		this.initDialogTask();
		// At status 1 with more than one PlanTripActivity in history, those instances are replaced
		// by the main view.
		if(this.navController.getStatus() == 1 && ActivityHistory.getInstanceCount(PlanTripActivity.class) > 1) {
			ActivityHistory.replaceInstances(PlanTripActivity.class, MainViewActivity.class);
		}
		SessionManager.getInstance().removeOtherSessions(this.navController.getSessionId());
		 // The engine is initialised with this activity before the carousel callback is registered
		 // under request 7019.
		 UiEngine.initialize(this).dispatch(7019, new Object[]{this.getNavCallback2()}, (StatusCallback)null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent data) {
		// Request 2 returns an exit choice: on -1 (RESULT_OK) an action of EXIT_NAV exits
		// navigation and any other action exits the app, while other result codes reset the mode
		// to NOT_EXIT.
		if(requestCode == 2) {
			if(resultcode == -1) {
				String action = data.getAction();
				if(action.equals(ExitMode.EXIT_NAV.name())) {
					this.exitNav();
				} else {
					this.exitApp();
				}
			} else {
				this.navHandler.setExitMode(ExitMode.NOT_EXIT);
			}
		}

		super.onActivityResult(requestCode, resultcode, data);
	}

	/**
	 * Shares the trip's destination (the place message screen).
	 */
	public void onShareClicked() {
		TripUtils.shareDestinationPlace(this, getCurrentTrip());
	}

	protected void dialDestinationPhone() {
		String destinationPhone;
		if(this.getCurrentTrip() != null) {
			Place destination = TripUtils.getDestinationPlace(this.getCurrentTrip());
			// Only the first phone number is dialed, and a "+code " prefix is stripped when a
			// country code exists, so "+44 1234 567" with code 44 becomes "1234 567".
			if(destination.getPhoneNumberCount() > 0) {
				destinationPhone = destination.getPhoneNumber(0).toString();
				if(destination.getPhoneNumber(0).getCountryCode() != null) {
					destinationPhone = destinationPhone.replace("+" + destination.getPhoneNumber(0).getCountryCode() + " ", "");
				}
			} else {
				destinationPhone = "";
			}
		} else {
			destinationPhone = "";
		}

		// With no trip or no number, an empty string is passed to the dialer.
		UiUtilities.dialPhone(this, destinationPhone);
	}

	protected void openInputScreen() {
		Hashtable params = new Hashtable();
		// Status 12 opens the arrival input screen; any other status opens the normal navigation
		// input.
		String target = this.navController.getStatus() == 12?"auto_nav_arrival":"nav_input";
		ITrip trip = this.getCurrentTrip();
		// Without a current trip, the first of the controller's trips supplies origin and
		// destination.
		if(trip == null && !this.navController.getTrips().isEmpty()) {
			trip = (ITrip)this.navController.getTrips().get(0);
		}

		Place currentDestination;
		Place origin;
		if(trip != null) {
			currentDestination = trip.getRouteInfo().getDestination();
			origin = trip.getRouteInfo().getOrigin();
		} else {
			currentDestination = null;
			origin = null;
		}

		if(currentDestination != null) {
			params.put(Integer.valueOf(0), currentDestination.getLocation());
		}

		// The start is the trip origin, else the last known device fix, else latitude and
		// longitude 0.0.
		Location location = new Location();
		if(origin != null) {
			location = origin.getLocation();
		} else {
			android.location.Location lastLoc = UiEngine.initialize(this.getApplicationContext()).getLocationHelper().getLastLocation();
			if(lastLoc != null) {
				location.setLatitude(lastLoc.getLatitude());
				location.setLongitude(lastLoc.getLongitude());
			} else {
				location.setLatitude(0.0D);
				location.setLongitude(0.0D);
			}
		}

		params.put(Integer.valueOf(3), location);
		AppNavigator.openRac(this, target, params);
	}
}
