/*
 * Hosts turn-by-turn guidance. setupNavigation builds the dialog helper, the screen manager and a
 * wake-lock manager tied to it, and every lifecycle step, the back key, the options menu and the
 * managed dialogs are forwarded to that screen manager. Navigation replies arrive through the
 * handle methods, which update flags on navController (recalculating, arrived, detour, fix stage)
 * before they ask the screen manager to redraw or to switch screens. Opening guidance or the list
 * view first passes the navigation feature's purchase check. Two static flags record how the
 * screen was started and are shared across instances.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.alvedor.DROIDRAZR.R;
import com.jalnetec.app.atlasbook.commonui.LocationInfoLauncher;
import com.jalnetec.app.atlasbook.commonui.RequestDialogTask;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.NavReplyMessage;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.feature.FeatureRequest;
import com.jalnetec.app.atlasbook.navigation.screens.CallAwareWakeLockManager;
import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;
import com.jalnetec.app.atlasbook.navigation.screens.NavScreenManager;
import com.jalnetec.app.atlasbook.navigation.screens.NavigationDialogs;
import com.jalnetec.app.atlasbook.navigation.session.ExitMode;
import com.jalnetec.app.atlasbook.navigation.session.FixRequestState;
import com.jalnetec.app.atlasbook.navigation.session.ViewMode;
import com.jalnetec.app.atlasbook.navigation.util.NavIntentHelper;
import com.jalnetec.app.atlasbook.navigation.util.NavigationActionHandler;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.navigation.view.DetourScreen;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.navigation.ITrip;

import java.util.ArrayList;
import com.jalnetec.nb.NBException;

/**
 * The guidance screen. It shows the screens of NavScreenManager (navigator, route summary, route
 * list, detour, ...) for the trip of its navigation session, and hands the replies of the
 * navigation requests (NavigationMainCallback) on to them.
 */
public class NavigationMainActivity extends AbsNavActivity {

	/**
	 * Static, so the value outlives this instance and can be read without one; it is set from
	 * outside through setStartedFromStartupScreen.
	 */
	private static boolean startedFromStartupScreen = false;
	private static boolean fromApp2App = false;

	public final Handler handler = new Handler();
	public NavigationMainCallback navigationCallback;
	NavScreenManager navigationController;
	public NavigationDialogs dialogManager;
	private CallAwareWakeLockManager screenLock;
	boolean activityFinished = false;
	int currentManeuver = -1;
	short errorCode = 3000;
	Object pendingRequest;
	private boolean routeCancelled = false;
	private boolean progressHidden = false;
	// Turn image letter and road name of the last pre-recalc or resume reply, shown while the trip has none.
	private String defaultTurnImage;
	private String defaultTurnRoadName;

	public static void setStartedFromStartupScreen(boolean started) {
		startedFromStartupScreen = started;
	}

	public static boolean isFromApp2App() {
		return fromApp2App;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recomputed on every onCreate, so a later launch with any other action sets it back to
		// false.
		fromApp2App = "fill_new_dest_app2app".equals(getIntent().getAction());
		// setupNavigation runs before the intent's action is handled, so navigationController and
		// dialogManager already exist at that point.
		setupNavigation();
		NavigationActionHandler.handleAction(this);
	}

	@Override
	protected void initDialogTask() {
		this.navigationCallback = new NavigationMainCallback(this);
	}

	@Override
	public void setupNavigation() {
		this.dialogManager = new NavigationDialogs(this);
		// The dialog helper also serves as navScreen for the base class.
		this.navScreen = this.dialogManager;
		this.navigationController = new NavScreenManager(this);
		// Built after navigationController, because the lock manager is handed that instance.
		this.screenLock = new CallAwareWakeLockManager(this, this.navigationController);
	}

	@Override
	public int getScreenId() {
		// Returns -1 until setupNavigation has created the screen manager.
		return this.navigationController == null ? -1 : this.navigationController.getCurrentScreenType();
	}

	@Override
	public void updateNavigationUi() {
		refreshNavigation();
	}

	@Override
	public NavScreenManager getNavScreen() {
		return this.navigationController;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (this.navigationController != null) {
			this.navigationController.onStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.navigationController != null) {
			this.navigationController.onResume();
		}
		// The screen lock listens for calls and screen on/off (onComplete) and for zoom (onDismiss)
		// while the screen is in front.
		if (this.screenLock != null) {
			this.screenLock.onComplete();
			this.screenLock.onDismiss();
		}
	}

	@Override
	protected void onPause() {
		// The lock manager's pause calls run before the screen manager and the base class pause,
		// which is the reverse of the order in onResume.
		if (this.screenLock != null) {
			this.screenLock.onStart();
			this.screenLock.onStop();
		}
		if (this.navigationController != null) {
			this.navigationController.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (this.navigationController != null) {
			this.navigationController.onStop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Set before the lock is released and before super.onDestroy, so code that checks
		// activityFinished during teardown already sees the screen as gone.
		this.activityFinished = true;
		if (this.screenLock != null) {
			// Releases the wake lock.
			this.screenLock.onError();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The current screen gets the back key first; handleBack runs only when there is no screen
		// manager or the screen did not consume the key.
		if (this.navigationController == null || !this.navigationController.handleBackKey()) {
			handleBack();
		}
	}

	/**
	 * Keeps the navigation screen in the orientation given (Configuration.ORIENTATION_*).
	 */
	public void applyOrientation(int orientation) {
		// Only ORIENTATION_LANDSCAPE gives landscape; any other value, including undefined, locks
		// the screen to portrait.
		setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * A state change of the navigation (NavTripHandler.onStateChange): 10 is the arrival; any other
	 * state refreshes the screen.
	 */
	public void handleFailedQueryStatus(int state) {
		if (state == 10) {
			showArrival();
		} else {
			refreshNavigation();
		}
	}

	/**
	 * The memory card holding the voice files was mounted (true) or taken away (false).
	 */
	public void showMediaState(boolean mounted) {
		// A mount shows nothing; only a removal warns the user.
		if (!mounted) {
			Toast.makeText(this, R.string.IDS_MUST_MOUNT_THE_MEMORY_CARD, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Closes the menus over the navigation screen before another screen shows.
	 */
	public void closeOverlays(boolean contextMenu) {
		closeOptionsMenu();
		if (contextMenu) {
			closeContextMenu();
		}
	}

	public boolean isTrackingActive() {
		return Utilities.isTrackingActive();
	}

	/**
	 * The navigator has laid out its first screen: later requests no longer show the progress
	 * dialog (NavigationMainCallback.onRequestStarted).
	 */
	public void onNavigatorInitialized() {
		// This is the only place the field changes; nothing in this class sets it back to false.
		this.progressHidden = true;
	}

	public boolean isProgressHidden() {
		return this.progressHidden;
	}

	public void setRouteCancelled(boolean cancelled) {
		this.routeCancelled = cancelled;
	}

	/**
	 * Refreshes the screen currently shown with the session's trip.
	 */
	public void refreshNavigation() {
		// Without a trip there is nothing to draw, so the screen is left as it is.
		if (this.navigationController != null && getCurrentTrip() != null) {
			this.navigationController.refreshView();
		}
	}

	public void refreshMapView() {
		refreshMapView(false);
	}

	public void refreshMapView(boolean force) {
		// Without force, the view is redrawn only while the map is visible; refreshMapView()
		// passes false.
		if (this.navigationController != null && (force || this.navigationController.isMapVisible())) {
			this.navigationController.showCurrentView();
		}
	}

	/**
	 * Guidance in the list view (showListView) or in the map view the settings choose (showMapView):
	 * the navigator opens in it once the navigation feature's purchase check lets it go ahead
	 * (NavigationActionAdapter).
	 */
	public void showListView() {
		// The view mode is switched before the purchase check, so the navigator opens in list view
		// once the check lets it go ahead.
		this.navHandler.setViewMode(ViewMode.ListView);
		FeatureManager.getInstance().startDialogFeature(FeatureRequest.NAV, new NavigationActionAdapter(this), null, null);
	}

	public void showMapView() {
		if (this.navHandler.getViewMode() == ViewMode.ListView) {
			// When leaving list view, the map mode is detected again by detectViewMode; a mode
			// that is already a map mode is kept as it is.
			this.navHandler.setViewMode(this.navHandler.detectViewMode(this));
		}
		FeatureManager.getInstance().startDialogFeature(FeatureRequest.NAV, new NavigationActionAdapter(this), null, null);
	}

	/**
	 * Opens the maneuver list over the map, or closes it again.
	 */
	public void slideDrawer() {
		// Toggles on the stored view mode: list view goes to map view, and any map mode goes to
		// list view.
		if (this.navHandler.getViewMode() == ViewMode.ListView) {
			showMapView();
		} else {
			showListView();
		}
	}

	public void setNavigationMode(int mode) {
		if (this.navigationController != null) {
			this.navigationController.setMode(mode);
		}
	}

	/**
	 * Shows screen {@code screenType} (the ManeuverRequest screen codes) of the navigation screens.
	 */
	public void showScreen(int screenType, boolean keepHistory) {
		// The screen code is narrowed to short and wrapped in a ManeuverRequest, which the screen
		// manager handles like its other actions.
		this.navigationController.handleAction(ManeuverRequest.startReroute((short) -1, (short) screenType, this));
	}

	public void resumeNavigation() {
		// Clears the flag set by setRouteCancelled before the current view is shown again.
		this.routeCancelled = false;
		this.navigationController.showCurrentView();
	}

	/**
	 * Errors 4299 and 4277 are handled by the shared error handler; any other error is left to the
	 * caller's handling of the request state.
	 */
	public boolean errorHandling(NBException e, int state) {
		// A null exception is never handled here and returns false.
		if (e != null && (e.getErrorCode() == 4299 || e.getErrorCode() == 4277)) {
			UiEngine.getInstance().getGjHelper().handleFeatureError(this, "NAV", e);
			return true;
		}
		return false;
	}

	public void handleRequestFailure() {
		// The exit mode is reset so the screen stays open; it closes only when the session has no
		// trip left to show.
		this.navHandler.setExitMode(ExitMode.NOT_EXIT);
		if (getCurrentTrip() == null) {
			finish();
		}
	}

	public void handleRecalcFailure() {
		// The recalculating flag is cleared before the redraw, so the screen is drawn without the
		// recalculation state.
		this.navController.setRecalculating(false);
		refreshNavigation();
	}

	public void handleRecalc(NavReplyMessage reply) {
		// A recalculated route is always passed on as a route-line update, whereas in
		// setNavigationInfo the caller chooses.
		this.navigationController.onRouteUpdated(true, reply);
	}

	public void setNavigationInfo(NavReplyMessage reply, boolean isRouteLine) {
		this.navigationController.onRouteUpdated(isRouteLine, reply);
	}

	public CallAwareWakeLockManager getScreenLock() {
		return this.screenLock;
	}

	public boolean canRecalculate() {
		// False without a trip or while a recalculation is under way, so recalculations never
		// overlap.
		return getCurrentTrip() != null && !this.navController.isRecalculating();
	}

	/**
	 * Starts guidance on the trip once the purchase check allows it (NavigationActionAdapter).
	 */
	public void startNavigationAction() {
		this.navigationController.openNavigator();
	}

	/**
	 * The route chosen in the route selector becomes the session's trip and guidance starts on it.
	 */
	public void onTripSelected(ITrip trip) {
		// The trip is stored before the navigator opens, so the navigator lays out the new route.
		this.navController.setTrip(trip);
		this.navigationController.openNavigator();
	}

	/**
	 * The detour chosen while comparing it with the current route becomes the trip.
	 */
	public void startDetourCompare(ITrip trip) {
		// The detour flag is set before the trip changes, so the navigator opened by
		// onTripSelected already sees it.
		this.navController.setDetourActive(true);
		onTripSelected(trip);
	}

	public void startDetour() {
		this.navigationController.startDetourMode();
	}

	public void showOptions() {
		openOptionsMenu();
	}

	public void showArrival() {
		// Arrival is stored on the controller and then shown by the redraw; the redraw is skipped
		// when there is no trip.
		this.navController.setArrived(true);
		refreshNavigation();
	}

	public void showRecalculating() {
		this.navController.setRecalculating(true);
		this.navigationController.onRecalculate();
	}

	public void handleErrorState() {
		showDialog(RequestDialogTask.STATE_ERROR);
	}

	public void handleGpsTimeout() {
		refreshNavigation();
	}

	public void handleGpsRecovered() {
		// Resetting the fix stage to NONE before the redraw lets the screen be drawn without the
		// lost-fix stage.
		this.navController.setStage(FixRequestState.NONE);
		refreshNavigation();
	}

	public void handleUncertainLocation(NavReplyMessage reply) {
		this.navigationController.showUncertainGpsMap(reply.getLocation());
	}

	public void handleRtsGpsLocation(NavReplyMessage reply) {
		this.navigationController.showRouteTypeSelector(reply.getLocation());
	}

	public void handleResumeTracking(NavReplyMessage reply) {
		// The reply's name and description are kept as the turn image letter and the road name;
		// both getters return null until the first such reply arrives.
		this.defaultTurnImage = reply.getName();
		this.defaultTurnRoadName = reply.getDescription();
		this.navigationController.onFlaggedLocation(reply.getLocation());
	}

	public String getDefaultTurnImage() {
		return defaultTurnImage;
	}

	public String getDefaultTurnRoadName() {
		return defaultTurnRoadName;
	}

	public void handlePrerecalcState(NavReplyMessage reply) {
		this.defaultTurnImage = reply.getName();
		this.defaultTurnRoadName = reply.getDescription();
		this.navigationController.onRecalculate();
	}

	/**
	 * Resuming with several routes lets the user pick one again in the route selector.
	 */
	public void handleResumeSelectRoute(NavReplyMessage reply) {
		this.navigationController.showRouteTypeSelector(reply.getLocation());
	}

	public void handleGetDetour(NavReplyMessage reply) {
		this.navigationController.showDetourScreen();
	}

	public void handleExtrapolation(NavReplyMessage reply) {
		this.navigationController.updateRoute(reply);
	}

	/**
	 * The menu of the screen on show (NavScreenManager.populateMenu).
	 */
	@Override
	protected void populateOptionsMenu(Menu menu) {
		if (this.navigationController != null) {
			this.navigationController.populateMenu(menu);
		}
	}

	/**
	 * The items the navigation screens put in the menu.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ITrip trip = getCurrentTrip();
		// Read once before the switch; it is null when the session has no trip, and it is passed
		// on as it is to the handlers that take one.
		switch (item.getItemId()) {
		case 7:
			startDetour();
			return true;
		case 19:
			FeatureManager.getInstance().startDialogFeature(FeatureRequest.NAV, new NavigationRouteStatusAdapter(this), null, null);
			return true;
		case 8:
			onShareClicked();
			return true;
		case 10:
			NavIntentHelper.showTrafficIncidents(this, 0, trip);
			return true;
		case 14:
			TripUtils.openNearbySearch(this, trip);
			return true;
		case 30:
			showListView();
			return true;
		case 33:
			dialDestinationPhone();
			return true;
		case 39:
			LocationInfoLauncher.startLocationInfo(this, Utilities.toGpsDataOrEmpty(
					UiEngine.getInstance().getLocationHelper().getLastLocation()), 0, true);
			return true;
		case 44:
			// Route options receive the trip progress and whether tracking is active;
			// ViewRouteActivity passes false for tracking.
			NavIntentHelper.openRouteOptions(this, this.navController.getProgress(), isTrackingActive(), true);
			return true;
		case 45:
			NavIntentHelper.openRoadsideAssistance(this);
			return true;
		case 1:
			this.navigationController.showRouteSummary();
			return true;
		case 29:
			this.dialogManager.createViewModeDialog(this).show();
			return true;
		case 26:
		// These ids are forwarded as they are, and the screen manager decides what each one does.
		case 27:
		case 28:
		case 31:
			this.navigationController.handleNavEvent(item.getItemId());
			return true;
		default:
			// Any other id goes to the base activity.
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// The request progress and error dialogs are owned by navigationCallback, which builds
		// them.
		case RequestDialogTask.STATE_DONE:
			return this.navigationCallback.getProgressDialog();
		case RequestDialogTask.STATE_ERROR:
			return this.navigationCallback.getErrorDialog();
		// The detour screen's dialogs (DetourScreen.showDialog), built by the detour screen.
		case DetourScreen.DIALOG_TRAFFIC:
			// Each of these goes through getDetourScreen, so the detour screen must exist whenever
			// one of these ids is shown.
			return this.navigationController.getDetourScreen().buildTrafficDialog();
		case DetourScreen.DIALOG_AROUND_ROAD:
			return this.navigationController.getDetourScreen().buildAroundRoadDialog();
		case DetourScreen.DIALOG_NEXT_DISTANCE:
			return this.navigationController.getDetourScreen().buildNextDistanceDialog();
		default:
			return super.onCreateDialog(id);
		}
	}

	/**
	 * The traffic incidents and congestions on the rest of the route (TripUtils.getTrafficItems);
	 * empty without a trip.
	 */
	public ArrayList getTrafficItems() {
		ITrip trip = getCurrentTrip();
		// Returns a new empty list on each call without a trip, so callers can change the result
		// without touching shared state.
		return trip == null ? new ArrayList() : TripUtils.getTrafficItems(trip);
	}
}
