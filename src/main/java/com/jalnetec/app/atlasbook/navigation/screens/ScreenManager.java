/*
 * Builds the navigation screens and hands each one to the subclass's attachScreen, which decides
 * how it is shown. The navigatorScreen field is shared: the dashboard, GL and pedestrian-after-fix
 * paths create it only when it is null, so whichever type was made first is reused, while
 * showPedestrianNavigator always replaces it. createNewNavigator picks a screen code with
 * computeScreenType from network tracking, vehicle type, view mode and route-match state. It then
 * compares that code with getCurrentScreenType and attaches a screen only when the two differ.
 * Most other screens are built anew from the activity's current trip on every show call.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.session.ViewMode;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.navigation.view.DashboardNavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.DetourScreen;
import com.jalnetec.app.atlasbook.navigation.view.GLNavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.ManeuverLookAheadScreen;
import com.jalnetec.app.atlasbook.navigation.view.NavigationViewController;
import com.jalnetec.app.atlasbook.navigation.view.NavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.PedNavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.PreviewListScreen;
import com.jalnetec.app.atlasbook.navigation.view.RouteListScreen;
import com.jalnetec.app.atlasbook.navigation.view.RouteSummaryScreen;
import com.jalnetec.app.atlasbook.navigation.view.RouteTypeSelectorScreen;
import com.jalnetec.app.atlasbook.navigation.view.UncertainGPSMapScreen;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.pal.android.gps.FlaggedLocation;
import com.jalnetec.ui.nav.android.NavView;
import com.jalnetec.ui.nav.android.camera.CameraController;
import com.jalnetec.ui.nav.android.camera.ZoomLevel;

/**
 * Creates and attaches the navigation screens
 */
public abstract class ScreenManager {
	protected AbsNavActivity activity;
	protected NavigatorScreen navigatorScreen;
	protected RouteSummaryScreen routeSummaryScreen;
	protected RouteListScreen routeListScreen;
	protected PreviewListScreen previewListScreen;
	protected DetourScreen detourScreen;
	protected RouteTypeSelectorScreen routeTypeSelectorScreen;
	protected ManeuverLookAheadScreen maneuverLookAheadScreen;
	protected UncertainGPSMapScreen uncertainGpsMapScreen;
	protected NavView navView;

	/**
	 * Only the activity is stored here; every screen field starts null and is filled by the show
	 * methods.
	 */
	ScreenManager(AbsNavActivity act) {
		activity = act;
	}

	public void showDashboardScreen() {
		if (navigatorScreen == null) {
			navigatorScreen = new DashboardNavigatorScreen(activity);
		}

		// The screen is created either way but attached only while navigating after the first fix,
		// so calling this before the first fix shows nothing new.
		if (activity.getCurrentTrip() != null
				&& activity.getNavController().isNavigating()
				&& activity.getCurrentTrip().getNavigationState() != null
				&& activity.getCurrentTrip().getNavigationState().isFirstFixDone()) {
			navigatorScreen.loadTrip(activity.getCurrentTrip());
			this.attachScreen(navigatorScreen);
		}

		// Refresh the screen while navigating
		if (activity.getNavController().isActiveStatus()
				&& navigatorScreen != null
				&& navigatorScreen.isNavigating()) {
			navigatorScreen.refresh();
		}
	}

	public void showPreviewList() {
		if (previewListScreen != null) {
			previewListScreen = null;
		}
		// A fresh screen is built on every call, so it always reflects the current trip.
		previewListScreen = new PreviewListScreen(activity, activity.getCurrentTrip());
		this.attachScreen(previewListScreen);
	}

	public void showRouteSummary() {
		routeSummaryScreen = new RouteSummaryScreen(activity, activity.getCurrentTrip());
		this.attachScreen(routeSummaryScreen);
	}

	public RouteTypeSelectorScreen getRouteTypeSelector() {
		return routeTypeSelectorScreen != null ? routeTypeSelectorScreen : null;
	}

	public void showDetourScreen() {
		detourScreen = new DetourScreen((NavigationMainActivity) activity);
		this.attachScreen(detourScreen);
	}
	/*
	 * Shows the pedestrian navigator for a non-standard vehicle, otherwise
	 * the navigator or the route list for the current view mode.
	 */
	public void showNavigatorForMode() {
		ViewMode viewMode = activity.getNavHandler().getViewMode();
		// Vehicle type is checked before view mode, so a non-standard vehicle gets the pedestrian
		// navigator in every mode.
		if (TripUtils.isNonStandardVehicle(activity.getCurrentTrip())) {
			showPedestrianNavigator();
		} else {
			// An existing navigatorScreen is reused whatever its type, so the view mode only
			// matters when none exists yet. ListView attaches the route list and returns, leaving
			// navigatorScreen null.
			if (navigatorScreen == null) {
				switch (viewMode) {
				case Dashboard:
					navigatorScreen = new DashboardNavigatorScreen(activity);
					break;
				case ListView:
					showRouteList();
					return;
				default:
					navigatorScreen = new GLNavigatorScreen(activity);
				}
			}
			navigatorScreen.loadTrip(activity.getCurrentTrip());
			this.attachScreen(navigatorScreen);
		}
	}

	public void showPedestrianNavigator() {
		// This always replaces navigatorScreen, and the lazily creating paths later reuse this
		// pedestrian screen.
		navigatorScreen = new PedNavigatorScreen(activity);
		navigatorScreen.loadTrip(activity.getCurrentTrip());
		this.attachScreen(navigatorScreen);
	}

	public void showRouteList() {
		routeListScreen = new RouteListScreen(activity, activity.getCurrentTrip());
		this.attachScreen(routeListScreen);
	}

	public NavigatorScreen getNavigatorScreen() {
		return navigatorScreen;
	}

	/**
	 * Shows the route summary for the specified maneuver
	 * 
	 * @param maneuverNo
	 *            The maneuver number
	 */
	public void showRouteSummaryAt(int maneuverNo) {
		this.showRouteSummary();
		// showRouteSummary must run first, because it creates the routeSummaryScreen that setMode2
		// is called on.
		this.routeSummaryScreen.setMode2(maneuverNo);
	}

	/**
	 * Attach the screen
	 * 
	 * @param screen
	 *            The screen
	 */
	protected abstract void attachScreen(NavigationViewController screen);

	public void showUncertainGpsMap(FlaggedLocation flaggedLocation) {
		uncertainGpsMapScreen = new UncertainGPSMapScreen(activity,
				flaggedLocation, activity.getCurrentTrip());
		this.attachScreen(uncertainGpsMapScreen);
	}

	protected abstract CameraController createNavLayer();

	public void showRouteTypeSelector(final FlaggedLocation location) {
		// Once the selector exists it is refreshed and given the new location instead of being
		// rebuilt. sendRequest runs only on the first call, after the screen is attached.
		if (routeTypeSelectorScreen != null) {
			routeTypeSelectorScreen.refreshSelectorScreen();
			routeTypeSelectorScreen.onGetNewLocation(location);
		} else {
			routeTypeSelectorScreen = new RouteTypeSelectorScreen((NavigationMainActivity) activity,
					location);
			this.attachScreen(routeTypeSelectorScreen);
			routeTypeSelectorScreen.sendRequest();

		}
	}

	protected abstract short getCurrentScreenType();

	public boolean isRouteMatchActive() {
		// True only when the status is 6, 3 or 5, the trip and its navigation state exist, the
		// vehicle is standard, and the initial route match flag is false.
		return ((activity.getNavController().getStatus() == 6
				|| activity.getNavController().getStatus() == 3
				|| activity.getNavController().getStatus() == 5) 
				&& activity.getCurrentTrip() != null
				&& activity.getCurrentTrip().getNavigationState() != null
				&& !TripUtils.isNonStandardVehicle(activity.getCurrentTrip()) && !activity
					.getCurrentTrip().getNavigationState().isInitialRouteMatch());
	}

	protected NavView getNavView() {
		// Created once on first use and cached for later calls.
		if (this.navView == null) {
			this.navView = new NavView(activity);
		}
		return this.navView;
	}

	// Screen types: 5 route list, 11 GL view, 13 pedestrian navigator, 14 dashboard
	protected short computeScreenType() {
		// While network tracking is on, the code stays 14 and the dashboard is chosen whatever the
		// view mode or vehicle.
		short screen = 14;
		ViewMode viewMode = activity.getNavHandler().getViewMode();
		if (!activity.getNavController().isNetworkTracking()) {
			if (TripUtils.isNonStandardVehicle(activity.getCurrentTrip())) {
				screen = 13;
			} else {
				switch (viewMode) {
				case Dashboard:
					// For example, Dashboard mode with a detour active gives 11, the GL view,
					// instead of 14; ListView follows the same rule with 5 as its fallback.
					if (isRouteMatchActive()
							|| activity.getNavController().isDetourActive()) {
						screen = 11;
					} else {
						screen = 14;
					}
					break;
				case ListView:
					if (isRouteMatchActive()
							|| activity.getNavController().isDetourActive()) {
						screen = 11;
					} else {
						screen = 5;
					}
					break;
				case Perspective_2D:
				case Perspective_3D:
					screen = 11;
					break;
				default:
					// A value of -1 matches no case in createNewNavigator, so nothing is attached
					// there, but the orientation is still applied.
					screen = -1;
					break;
				}
			}
		}

		return screen;
	}

	public void createNewNavigator() {

		short screen = computeScreenType();
		int navStatus = activity.getNavController()
				.getStatus();
		DebugLog.log(this, "createNewNavigator, mCurrShowing=" + getCurrentScreenType()
						+ " screenType=" + screen + " Nav Status="
						+ navStatus);

		// Reset both zoom levels to the middle
		activity.getNavHandler().setPrimaryZoom(ZoomLevel.MIDDLE);
		// Both zooms are reset before the type check, so the reset also happens when the method
		// returns early because that screen is already showing.
		activity.getNavHandler().setSecondaryZoom(ZoomLevel.MIDDLE);

		// Each case returns early when its screen type is already current, which also skips the
		// orientation call at the end.
		switch (screen) {
		case 13:
			if (getCurrentScreenType() != 13) {
				showPedNavigatorAfterFix();
			} else {
				return;
			}
			break;
		case 5:
			if (getCurrentScreenType() != 5) {
				// With no trip nothing is attached, yet the break still leads to the orientation
				// call.
				if (activity.getCurrentTrip() != null) {
					// The route list is reused when it exists, and refreshing it before attaching
					// keeps its views in step with the current trip.
					if (routeListScreen == null) {
						routeListScreen = new RouteListScreen(activity, activity.getCurrentTrip());
					} else {
						// Refresh the existing screen before re-attaching it
						routeListScreen.refreshViews(activity.getCurrentTrip());
					}
					this.attachScreen(routeListScreen);
				}
			} else {
				return;
			}
			break;
        case 11:
            if (getCurrentScreenType() != 11){
                showGLNavigator();
            } else {
                return;
            }
            break;
        case 14:
            if (getCurrentScreenType() != 14){
                showDashboardScreen();
            } else {
                return;
            }
            break;

		}

		// set back the desired orientation
		((NavigationMainActivity) activity).applyOrientation(Utilities.getOrientation(activity));
	}
    
    /**
     * This follows the same steps as showDashboardScreen but creates a GL screen. If a
     * navigatorScreen of another type already exists, that screen is reused.
     */
    public void showGLNavigator() {
        if (navigatorScreen == null) {
            navigatorScreen = new GLNavigatorScreen(activity);
        }
    
        if (activity.getCurrentTrip() != null && activity.getNavController().isNavigating() 
                && activity.getCurrentTrip().getNavigationState() != null
                && activity.getCurrentTrip().getNavigationState().isFirstFixDone()) {
            navigatorScreen.loadTrip(activity.getCurrentTrip());
        
            this.attachScreen(navigatorScreen);
        }
        // Refresh the screen while navigating
        if (activity.getNavController().isActiveStatus() && navigatorScreen != null && navigatorScreen.isNavigating()) {
            navigatorScreen.refresh();
        }
    }

	public void showPedNavigatorAfterFix() {
		// The same after-fix gating applies, but unlike the dashboard and GL paths there is no
		// refresh step.
		if (navigatorScreen == null) {
			navigatorScreen = new PedNavigatorScreen(activity);
		}

		if (null != activity.getCurrentTrip() && activity.getNavController().isNavigating()
				&& activity.getCurrentTrip().getNavigationState() != null
				&& activity.getCurrentTrip().getNavigationState().isFirstFixDone()) {
			navigatorScreen.loadTrip(activity.getCurrentTrip());
			this.attachScreen(navigatorScreen);
		}
	}

}
