/*
 * Base class for navigation sessions. The constructor builds the per-session TripState,
 * NavSessionState and exit delegate, and attachTo hands all three to a nav activity. startSession
 * fills TripState and then calls the subclass's startImp, which launches the next screen.
 * launchIntent puts the session id into each intent; bindActivity looks up that same id in
 * SessionManager. Exits go from the delegate to the subclass's exitSession, which uses the
 * attached activity and handleExit.
 */
package com.jalnetec.app.atlasbook.navigation.session;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jalnetec.app.atlasbook.core.SessionManager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.navigation.BaseNavActivity;
import com.jalnetec.app.atlasbook.preference.AvoidRouteOptions;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

public abstract class NavSession {
	protected Context context;

	protected Handler handler;

	protected SessionExitDelegate exitHandler;

	protected TripState tripState;
	protected NavSessionState navState;

	/**
	 * Looks up the options stored under the given id, adds them to the store again and returns the
	 * id that addOptions gives back. startSession stores that id as the first entry of the
	 * TripState id history.
	 */
	private int resolveDefaultSetting(int avParamHex) {
		AvoidRouteOptions options = UiEngine.initialize(context)
				.getRouteOptionsStore().getOptions(avParamHex);
		return UiEngine.initialize(context).getRouteOptionsStore().addOptions(options, false);
	}

	protected NavSession(Context context, int sessionId, boolean autoStart) {
		this.context = context;
		// The handler is bound to the main looper, so posted work runs on the UI thread whichever
		// thread builds the session.
		handler = new Handler(Looper.getMainLooper());

		exitHandler = new SessionExitDelegate(this);
		tripState = new TripState(sessionId, getSessionType(), autoStart);
		navState = new NavSessionState(context);
	}

	public static final int INVALID_ID = -999;

	public static final String EXTRA_NAV_SESSION_ID = "nav_session_id";
	public static final String EXTRA_START_FROM_PLAN_TRIP = "isStartNavFromPlanTrip";

	public static void bindActivity(BaseNavActivity activity, int sessionId) {
		// An id with no registered session leaves the activity unbound, and nothing happens.
		NavSession session = SessionManager.getInstance().getSession(sessionId);

		if (session != null) {
			session.attachTo(activity);
		}
	}

	/**
	 * Must run before exitSession, because both subclasses dereference the stored activity there.
	 */
	protected void attachTo(BaseNavActivity activity) {
		activity.setNavController(tripState);
		activity.setNavHandler(navState);
		activity.setNavCallback(exitHandler);

		this.activity = activity;
	}

	public void launchIntent(Intent intent) {
		intent.putExtra(EXTRA_NAV_SESSION_ID, tripState.getSessionId());
		// The finishing flag travels under the start-from-plan-trip key.
		intent.putExtra(EXTRA_START_FROM_PLAN_TRIP, tripState.isFinishing());

		// Starts the activity from the session's own context, not from the activity attached
		// later.
		context.startActivity(intent);
	}

	protected abstract SessionType getSessionType();

	protected BaseNavActivity activity;

	public abstract void exitSession(Context context, ExitMode exitMode);

	public final void startFillNewDest(final Place dest, int resultSettings,
			boolean finish, boolean autoAccept) {
		// Passes a null start, so startSession substitutes a type-5 location. For a Tracking_nav
		// session the destination must still be non-null.
		startSession(null, dest, resultSettings, "fill_new_dest",
				(byte) 25, finish, autoAccept);
	}

	public final void startSession(Place from, Place to, int resultSettings,
			String action, byte phase, boolean finish, boolean autoAccept) {
		// A missing start becomes a new Place whose Location has type 5. For plan trips, a missing
		// destination is filled the same way.
		if (from == null) {
			from = new Place();
			Location gpsLocation = new Location();
			gpsLocation.setType(5);
			from.setLocation(gpsLocation);
		}

		if (this.getSessionType() == SessionType.Plan_trip) {
			if (to == null) {
				to = new Place();

				Location currentLocation = new Location();
				currentLocation.setType(5);
				to.setLocation(currentLocation);
			}

			// The phase is stored only for plan trips; tracking sessions keep the byte default of
			// 0.
			tripState.setPhase(phase);
		} else {
			if (to == null) {
				// Thrown as Error, not Exception, so code that catches Exception does not stop it.
				throw new Error(
						"destination can not be null when run a TBT Navigation");
			}
		}

		tripState.setTtsSuppressed(autoAccept);
		tripState.setStartPlace(from);
		tripState.setDestinationPlace(to);
		tripState.setFinishing(finish);
		// TripState is fully filled before startImp runs, so the start, destination, finishing
		// flag and options id are already in place when the next activity is launched.
		tripState.startTimer(resolveDefaultSetting(resultSettings));

		startImp(from, to, action);
	}

	protected abstract void startImp(Place start, Place dest, String action);

	public TripState getTripState() {
		return tripState;
	}

	/**
	 * NOT_EXIT returns without navigating. Both subclasses still notify and finish the activity
	 * around this call.
	 */
	protected void handleExit(Context context, ExitMode exitMode) {
		switch (exitMode) {
		case NOT_EXIT:
			break;
		case EXIT_NAV:
			AppNavigator.goToMain(context);
			break;
		case EXIT_APP:
			AppNavigator.exitAppWithPrompt(context);
			break;

		default:
			Logger.error("NavigationExitStrategy", "Wrong Case .");
			break;
		}
	}

	public NavSessionState getNavState() {
		return navState;
	}
}
