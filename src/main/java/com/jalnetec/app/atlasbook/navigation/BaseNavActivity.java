/*
 * Base navigation activity holding the trip state, session state and exit delegate that a session
 * injects through the setters. onCreate binds the activity to the session whose id came in the
 * intent extra. Every activity started from here gets that id added unless it is flagged as
 * started from plan trip, so the next screen can bind to the same session.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.Intent;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.navigation.session.NavSession;
import com.jalnetec.app.atlasbook.navigation.session.NavSessionState;
import com.jalnetec.app.atlasbook.navigation.session.SessionExitDelegate;
import com.jalnetec.app.atlasbook.navigation.session.TripState;
import com.jalnetec.app.atlasbook.navigation.util.NavigationStatus;

public abstract class BaseNavActivity extends BaseActivity {
	protected TripState navController;
	protected NavSessionState navHandler;
	protected SessionExitDelegate navCallback;

	public void setNavCallback(
			SessionExitDelegate callback) {
		this.navCallback = callback;
	}

	public void setNavHandler(NavSessionState handler) {
		this.navHandler = handler;
	}

	public void setNavController(TripState controller) {
		this.navController = controller;
	}

	public NavSessionState getNavHandler() {
		return this.navHandler;
	}

	public TripState getNavController() {
		return this.navController;
	}

	/**
	 * Called by the session before it leaves this screen: the trip state is marked as finishing,
	 * so no request of the ending session is sent any more.
	 */
	public void onSessionExit() {
		this.navController.setFinishing(true);
	}

	public NavigationStatus getNavigationStatus() {
		// A new NavigationStatus wraps the controller on every call.
		return new NavigationStatus(this.navController);
	}

	public SessionExitDelegate getNavCallback() {
		return this.navCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra, -999 is passed as the session id.
		NavSession.bindActivity(this, this.getIntent().getIntExtra("nav_session_id", -999));
	}

	@Override
	public void startActivity(Intent intent) {
		if(!intent.getBooleanExtra("isStartNavFromPlanTrip", false)) {
			// navController must already be set here, because the session id is read from it; the
			// same holds for startActivityForResult below.
			intent.putExtra("nav_session_id", this.navController.getSessionId());
		}

		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if(!intent.getBooleanExtra("isStartNavFromPlanTrip", false)) {
			intent.putExtra("nav_session_id", this.navController.getSessionId());
		}

		super.startActivityForResult(intent, requestCode);
	}

	abstract public void setupNavigation();
}
