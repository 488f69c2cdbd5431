/*
 * Abstract navigation controller that turns trip, GPS and location events into screen updates and
 * ManeuverRequest actions, choosing each step from the integer currentMode and from which screens
 * held by BaseNavigationController are non-null. Handlers read the current trip and view mode from
 * the NavigationMainActivity given to the constructor. Screen changes go through handleAction with
 * ManeuverRequest.startContinue, and the exit and start-location paths first finish cached alert,
 * traffic incident or location info activities and close overlays. Subclasses supply
 * applyScreenLayout, which runs once route options close and the next screen is chosen.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.widget.FrameLayout;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.commonui.LocationInfoActivity;
import com.jalnetec.app.atlasbook.commonui.LocationInfoLauncher;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.request.NavReplyMessage;
import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.RouteOptionActivity;
import com.jalnetec.app.atlasbook.navigation.TrafficIncidentActivity;
import com.jalnetec.app.atlasbook.navigation.session.RouteSelectionStage;
import com.jalnetec.app.atlasbook.navigation.session.ViewMode;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.theme.dialog.AlertDialogActivity;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.pal.android.gps.FlaggedLocation;

public abstract class NavigationActionController extends BaseNavigationController {

    private NavigationMainActivity navigationActivity;

    NavigationActionController(AbsNavActivity activity) {
        super(activity);
        // The cast throws ClassCastException if the activity is some other AbsNavActivity
        // subclass.
        this.navigationActivity = (NavigationMainActivity) activity;
    }

    /**
     * Called at the end of onRouteOptionsClosed, after the navigator, route summary or mode
     * navigator has been chosen.
     */
    protected abstract void applyScreenLayout();

    /**
     * Mode 5 calls navigatorScreen without a null check, unlike mode 1000, so that screen must
     * exist whenever currentMode is 5.
     */
    public void onGpsUpdate() {
        // Modes other than 1000 and 5 ignore GPS updates here.
        if (currentMode == 1000) {
            if (navigatorScreen != null)
                navigatorScreen.refreshScreen();
        } else if (currentMode == 5) {
            navigatorScreen.refreshScreen();
        }
    }

    /**
     * Empty body, so the trip becoming ready changes nothing here unless a subclass overrides it.
     */
    public void onTripReady() {

    }

    public void onRecalcCompleted() {
        // currentScreen must be set here, since it is used without a null check; the camera then
        // gets the trip position with a null second argument.
        currentScreen.refresh();
        if (cameraController != null) {
            cameraController.setTripPosition(navigationActivity.getCurrentTrip(), null);
        }

    }

    public void onRecalculate() {
        // When recalculation is allowed, action 1 is requested for the current screen type;
        // otherwise the navigator screen, if one exists, shows recalc state 3.
        if (navigationActivity.canRecalculate()) {
            handleAction(ManeuverRequest
                    .startContinue(getCurrentScreenType(),
                            (short) 1,
                            navigationActivity));
        } else {
            if (navigatorScreen != null) {
                navigatorScreen.showRecalc(3);
            }
        }
    }

    public void cancel() {
        ITrip trip = navigationActivity.getCurrentTrip();
        if (currentScreen != null) {
            currentScreen.onCancel();
        }
        // Hides the camera's GL surface (NavViewController.start).
        createNavLayer().start();
    }

    public void onGpsTimeout() {
        ITrip trip = navigationActivity.getCurrentTrip();
        // arrived is set before any branch, so it turns true even when no screen is updated.
        this.arrived = true;
        if (navigatorScreen != null) {
            DebugLog.debug(this, "show gps alert");
            // Location info gets whatever toGpsDataOrEmpty returns for null; header mode 0 and a
            // refresh follow only when a trip exists.
            LocationInfoLauncher.updateLocation(Utilities.toGpsDataOrEmpty(null));
            if (trip != null) {
                navigatorScreen.setHeaderMode(trip, (byte) 0);
                navigatorScreen.refreshScreen();
            }
        } else if (currentMode == 5
                && navigatorScreen != null) {
            LocationInfoLauncher.updateLocation(Utilities.toGpsDataOrEmpty(null));
            navigatorScreen.setHeaderMode(trip, (byte) 0);
        } else if (currentMode == 1000 && navigatorScreen != null) {
            // In mode 1000, the header is reset only when a navigator screen exists.
            navigatorScreen.setHeaderMode(trip, (byte) 0);
        }
    }

    public void onManeuverChanged() {
        ITrip trip = navigationActivity.getCurrentTrip();
        // No maneuver handling in modes 13 and 7, for non-standard vehicles, or in mode 111 while
        // the selection stage is one of the two detour compare stages.
        if ((currentMode == 13)
                || TripUtils.isNonStandardVehicle(trip)
                || ((currentMode == 111)
                && ((navigationActivity.getNavHandler().getSelectionStage() == RouteSelectionStage.DETOUR_COMPARE)
                || (navigationActivity.getNavHandler().getSelectionStage() == RouteSelectionStage.DETOUR_COMPARE_LIST)))
                || (currentMode == 7)) {
            return;
        }

        ViewMode mode = navigationActivity.getNavHandler().getViewMode();

        // List and dashboard views in mode 1000 skip the event when the look-ahead screen already
        // shows the current maneuver; for example index 4 with current maneuver 4 is ignored,
        // while current maneuver 5 falls through to the final branch.
        if ((mode == ViewMode.ListView || mode == ViewMode.Dashboard)
                && (currentMode == 1000 && maneuverLookAheadScreen != null && trip != null)
                && trip.getNavigationState() != null
                && (maneuverLookAheadScreen.getManeuverIndex() == trip.getNavigationState().getCurrManeuverNumber())) {

            DebugLog.debug("this", "Ignore maneuver change event");

        } else if (currentMode == 111
                && ((navigationActivity.getNavHandler().getSelectionStage() == RouteSelectionStage.SELECT_ROUTE)
                || (navigationActivity.getNavHandler().getSelectionStage() == RouteSelectionStage.SELECT_ROUTE_LIST))) {
            DebugLog.debug("this", "Ignore maneuver change event");

        } else {

            // close than show new one
            navigationActivity.closeOverlays(true);

            // ListView requests action 5, Dashboard 14, and 2D or 3D perspective 11; any other
            // view mode only gets its overlays closed.
            if (mode == ViewMode.ListView) {
                handleAction(ManeuverRequest
                        .startContinue(currentMode,
                                (short) 5,
                                navigationActivity));
            } else if (mode == ViewMode.Dashboard) {
                handleAction(ManeuverRequest
                        .startContinue(currentMode,
                                (short) 14,
                                navigationActivity));
            } else if (mode == ViewMode.Perspective_2D
                    || mode == ViewMode.Perspective_3D) {
                handleAction(ManeuverRequest
                        .startContinue(currentMode,
                                (short) 11,
                                navigationActivity));
            }
        }
    }

    public void onExitRequested() {
        // While mode 111 has a route type selector open, exit requests are ignored; in mode 7 with
        // a detour screen, exiting only cancels the detour.
        if (currentMode == 111 && routeTypeSelectorScreen != null) {
            return;
        }

        if (currentMode == 7 && detourScreen != null) {
            detourScreen.onCancel();
        } else {
            if (isAlertOverlayShowing()) {
                // With an alert over location info or a traffic incident, a pending alert is
                // flagged and only the alert activities are finished; otherwise traffic incident
                // activities and location info are closed.
                navigationActivity.getNavController().setAlertPending(true);
                AppStateHolder.commonUiCache.finishAll(AlertDialogActivity.class);
            } else {
                AppStateHolder.commonUiCache.finishAll(TrafficIncidentActivity.class);
                LocationInfoLauncher.closeLocationInfo();
            }
            navigationActivity.closeOverlays(true);
            refreshView();
        }
    }

    public void recordTripTimes(long tripStartTime, long tripeEndTime) {

        // Navigation time is end minus start, e.g. start 1000 and end 61000 store 60000; the other
        // three values are read from the camera model, fetched again through createNavLayer for
        // each read.
        AppSettings settings = AppSettings.getInstance(navigationActivity);
        settings.setTotalFrame(createNavLayer().getCameraModel().getMinZoom());
        settings.setNavigationTime(tripeEndTime - tripStartTime);
        settings.setMaxFps(createNavLayer().getCameraModel().getMaxFps());
        settings.setMinFps(createNavLayer().getCameraModel().getMinFps());
    }

    /**
     * Passes the message's extrapolated position to the camera controller.
     */
    public void updateRoute(NavReplyMessage message) {
        // Positions are forwarded only in modes 11 and 1000; other modes drop the message.
        if (currentMode == 11 || currentMode == 1000) {
            createNavLayer().updatePosition(message.getPosition());
        }
    }

    /**
     * Closes overlays and shows the navigator or the current maneuver,
     * depending on the view mode.
     */
    public void onStartLocationFound() {
        ITrip trip = navigationActivity.getCurrentTrip();
        // Same early exits as onManeuverChanged for mode 13 and non-standard vehicles, plus mode
        // 111 with a route type selector open.
        if (currentMode == 13
                || TripUtils.isNonStandardVehicle(trip)) {
            return;
        }

        ViewMode mode = navigationActivity.getNavHandler().getViewMode();

        if (currentMode == 111 && routeTypeSelectorScreen != null) {
            return;
        }

        if (currentMode == 7 && detourScreen != null) {
            detourScreen.onCancel();
        } else {
            if (isAlertOverlayShowing()) {
                navigationActivity.getNavController().setAlertPending(true);
                AppStateHolder.commonUiCache.finishAll(AlertDialogActivity.class);
            } else {
                AppStateHolder.commonUiCache.finishAll(TrafficIncidentActivity.class);
                LocationInfoLauncher.closeLocationInfo();
            }
            // close than show new one
            navigationActivity.closeOverlays(true);

            if (mode == ViewMode.Perspective_2D
                    || mode == ViewMode.Perspective_3D) {
                // Perspective views request the navigator only when not already in mode 11, so a
                // repeat call in mode 11 does nothing.
                if (currentMode != 11) {
                    DebugLog.debug("ACTION",
                            "autoAction CURRENT_SHOWING_NAVIGATOR");
                    handleAction(ManeuverRequest.startContinue(currentMode,
                            (short) 11,
                            navigationActivity));
                }

            } else if (currentMode != 1000
                    || (currentMode == 1000 && maneuverLookAheadScreen != null
                    && trip != null
                    && trip.getNavigationState() != null && (maneuverLookAheadScreen
                    .getManeuverIndex() != trip.getNavigationState()
                    .getCurrManeuverNumber()))) {
                // Outside mode 1000 the trip and its navigation state are used without null
                // checks, so both must exist here; in mode 1000 the maneuver is requested only
                // when the look-ahead screen shows a different one.
                DebugLog.debug("ACTION",
                        "autoAction CURRENT_SHOWING_MANEUVER");
                handleAction(ManeuverRequest.startContinue(
                        currentMode,
                        (short) (trip.getNavigationState()
                                .getCurrManeuverNumber() >= 0 ? 1000
                                + trip.getNavigationState()
                                .getCurrManeuverNumber()
                                : 1000),
                        navigationActivity));
            }
        }

    }

    public void onRouteOptionsClosed() {
        // The nav view's margins are zeroed so it fills its frame again once route options close.
        if (navView != null) {
            ((FrameLayout.LayoutParams) navView.getLayoutParams()).setMargins(0, 0, 0, 0);
            navView.requestLayout();
        }
        // Standard vehicles outside mode 13 get a new navigator while GPS tracking is on and the
        // route summary otherwise; the rest use showNavigatorForMode.
        if (currentMode != 13 && !TripUtils.isNonStandardVehicle(navigationActivity.getCurrentTrip())) {
            if (navigationActivity.getNavController().isGpsTracking()) {
                createNewNavigator();
            } else {
                showRouteSummary();
            }
        } else {
            showNavigatorForMode();
        }
        applyScreenLayout();
        AppStateHolder.commonUiCache.finishAll(RouteOptionActivity.class);
    }

    public void startDetourMode() {
        // In modes 11, 14 and 5 the navigator screen, if present, is told a detour starts; the
        // camera is unlocked in every mode.
        if (navigatorScreen != null
                && (currentMode == 11 || currentMode == 14)) {
            navigatorScreen.setStartDetour();
        } else if (navigatorScreen != null
                && currentMode == 5) {
            navigatorScreen.setStartDetour();
        }
        createNavLayer().unlockCamera();
    }

    public void onLocation(FlaggedLocation flaggedLocation) {
        // An open uncertain GPS map screen takes the location; otherwise it goes to the route type
        // selector if present, and with neither it is dropped.
        if (uncertainGpsMapScreen == null) {
            onFlaggedLocation(flaggedLocation);
        } else {
            uncertainGpsMapScreen.onNewLocation(flaggedLocation);
        }
    }

    public void onFlaggedLocation(FlaggedLocation flaggedLocation) {
        if (routeTypeSelectorScreen != null) {
            routeTypeSelectorScreen.onGetNewLocation(flaggedLocation);
        }
    }

    public void setPageIndex(int index) {
        // Only modes 1000 and 5 pass the page index on, and only when a navigator screen exists.
        if (currentMode == 1000) {
            if (navigatorScreen != null)
                navigatorScreen.setPageIndex(index);
        } else if (currentMode == 5 && navigatorScreen != null)
            navigatorScreen.setPageIndex(index);
    }

    public void setMode(int mode) {
        if (currentMode == 11 || (currentMode == 14 || currentMode == 13)) {
            // Applies only while the navigator is navigating; a screen type of -1 makes the
            // activity refresh navigation instead of setting the mode.
            if (navigatorScreen != null && navigatorScreen.isNavigating()) {
                boolean isOn = navigatorScreen.getScreenType() != -1;
                if (!isOn) {
                    navigationActivity.refreshNavigation();
                } else {
                    navigatorScreen.setMode(mode);
                }
            }
        } else if (currentMode == 5) {
            // In mode 5 the value is used as a page index, and navigatorScreen must exist since it
            // is not null-checked.
            navigatorScreen.setPageIndex(mode);
        }
    }

    // An alert dialog is open over a location info or traffic incident screen
    private boolean isAlertOverlayShowing() {
        // indexOf returns -1 for a class absent from the cache, so the alert must be present
        // together with at least one of the other two.
        return AppStateHolder.commonUiCache.indexOf(AlertDialogActivity.class) != -1
                && (AppStateHolder.commonUiCache.indexOf(LocationInfoActivity.class) != -1
                || AppStateHolder.commonUiCache.indexOf(TrafficIncidentActivity.class) != -1);
    }
}
