/*
 * Drives which navigation screen is on show inside one root layout, and keeps a history of short
 * mode codes that the back key walks: 1 summary, 5 route list, 6 preview list, 7 detour, 8
 * uncertain GPS, 11, 13 and 14 navigators, 111 route type selector, and 1000 and up look-ahead.
 * Requests arrive through handleAction or openNavigator and pass guards for arrival,
 * recalculation, camera lock and duplicates. The resulting screen goes to applyScreen, which sets
 * currentMode, releases screens no longer shown, pushes the mode and runs or defers pendingAction.
 * handleBackKey and showCurrentView pop that history and reopen the screen underneath, or exit
 * navigation when nothing is left. Subclasses supply resetState and setScreenView.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.view.View;
import android.widget.FrameLayout;

import com.jalnetec.app.atlasbook.core.SessionManager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.session.ExitMode;
import com.jalnetec.app.atlasbook.navigation.session.FixRequestState;
import com.jalnetec.app.atlasbook.navigation.session.ViewMode;
import com.jalnetec.app.atlasbook.navigation.util.ShortStack;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.navigation.view.AnimationHelperLayer;
import com.jalnetec.app.atlasbook.navigation.view.DashboardNavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.DetourScreen;
import com.jalnetec.app.atlasbook.navigation.view.GLNavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.ManeuverLookAheadScreen;
import com.jalnetec.app.atlasbook.navigation.view.NavigationRootScreen;
import com.jalnetec.app.atlasbook.navigation.view.NavigationViewController;
import com.jalnetec.app.atlasbook.navigation.view.NavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.PedNavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.PreviewListScreen;
import com.jalnetec.app.atlasbook.navigation.view.RouteListScreen;
import com.jalnetec.app.atlasbook.navigation.view.RouteSummaryScreen;
import com.jalnetec.app.atlasbook.navigation.view.RouteTypeSelectorScreen;
import com.jalnetec.app.atlasbook.navigation.view.UncertainGPSMapScreen;
import com.jalnetec.app.atlasbook.preference.AvoidRouteOptions;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.pal.android.gps.FlaggedLocation;
import com.jalnetec.ui.nav.android.camera.CameraController;

public abstract class BaseNavigationController extends ScreenManager {
    /**
     * Mode code of the screen on show. It is -1 until the first applyScreen, so before any screen
     * is set getCurrentScreenType returns -1 and needsGLView returns false.
     */
    protected short currentMode = -1;
    protected NavigationViewController currentScreen;
    protected FrameLayout rootLayout;
    protected AnimationHelperLayer animationLayer;
    protected CameraController cameraController;
    protected boolean arrived = false;
    /**
     * History of mode codes with the newest last; applyScreen pushes onto it, and the back-key
     * paths pop it and read the top with peekLast.
     */
    protected ShortStack viewStack;
    /**
     * Set when applyScreen defers pendingAction until the navigator map is ready; while it is
     * true, handleAction ignores every request.
     */
    protected boolean actionPending = false;
    // Whether the navigation alert view is on show (NavigationAlertView).
    protected boolean alertShown = false;

    BaseNavigationController(AbsNavActivity navActivity) {
        super(navActivity);
        // Runs in the constructor body, after this class's field initializers (so pendingAction
        // already exists) but before any subclass constructor body, so onStart must not rely on
        // subclass state.
        onStart();
    }

    private void applyScreen(NavigationViewController c, boolean needAddToHistory, boolean newImmediate, boolean goForward) {
        currentScreen = c;

        // For an animated swap, the old view is captured before setScreenView replaces it.
        if (newImmediate) {
            animationLayer.setVisibility(View.VISIBLE);
            animationLayer.setOutView(rootLayout.getChildAt(1), true);
        }
        if (currentMode == 8 && uncertainGpsMapScreen != null){
            uncertainGpsMapScreen.dismissDialog();
        }
        // Read before this call pushes anything, so it holds the previous screen's entry.
        short lastMode = viewStack.peekLast();
        if (c instanceof GLNavigatorScreen) {
            // Entering any navigator starts a fresh history, so back from a navigator finds
            // nothing underneath and ends in exitNavigation.
            viewStack.clear();
            currentMode = 11;
        } else if (c instanceof PedNavigatorScreen) {
            viewStack.clear();
            currentMode = 13;
        } else if (c instanceof DashboardNavigatorScreen) {
            viewStack.clear();
            currentMode = 14;
        } else if (c instanceof RouteSummaryScreen) {
            currentMode = 1;
        } else if (c instanceof RouteListScreen) {
            // The route list replaces the history only when List is the active view mode;
            // otherwise it stacks over the previous screen.
            if (activity.getNavHandler().getViewMode() == ViewMode.ListView) {
                viewStack.clear();
            }
            currentMode = 5;
        } else if (c instanceof PreviewListScreen) {
            currentMode = 6;
        } else if (c instanceof ManeuverLookAheadScreen) {
            currentMode = 1000;
        } else if (c instanceof RouteTypeSelectorScreen) {
            currentMode = 111;
        } else if (c instanceof DetourScreen) {
            currentMode = 7;
        } else if (c instanceof UncertainGPSMapScreen) {
            ((UncertainGPSMapScreen) c).wakeScreen();
            currentMode = 8;
        }

        // Only the navigator modes skip resetState. Every other mode resets, including a screen
        // class not matched above, which keeps the previous code and pushes it again.
        if (currentMode != 11 && currentMode != 13 && currentMode != 14) {
            resetState();
        }

        // Each block below drops the reference to a screen whose mode is no longer current, first
        // cancelling it or pausing or resuming its map, so a later request for that mode builds a
        // new one.
        if (currentMode != 5) {
            routeListScreen = null;
        }
        if (currentMode != 111) {
            if (routeTypeSelectorScreen != null) {
                routeTypeSelectorScreen.onCancel();
                routeTypeSelectorScreen.pauseMap();
            }
            routeTypeSelectorScreen = null;
        }
        if (currentMode != 1) {
            if (routeSummaryScreen != null) {
                routeSummaryScreen.onCancel();
            }
            routeSummaryScreen = null;
        }
        if (currentMode != 8) {
            if (uncertainGpsMapScreen != null) {
                uncertainGpsMapScreen.resumeMap();
            }
            uncertainGpsMapScreen = null;
        }

        setScreenView((View) c, false);

        viewStack.add(currentMode);
        activity.getNavHandler().setScreenType(currentMode);

        // Animated swaps slide forward for forward requests and backward otherwise; attachScreen
        // always asks for backward.
        if (newImmediate) {
            animationLayer.setInView((View) c, false);
            if (goForward) {
                animationLayer.showNextForward();
            } else {
                animationLayer.showPrevious();
            }
        }
        // When the navigator map is not ready, pendingAction is held back and actionPending blocks
        // further requests; otherwise the action runs at once.
        boolean showNav = canShowNavigator(lastMode);
        if (showNav) {
            actionPending = true;
        } else {
            pendingAction.run();
        }

    }

    // The navigator map is not ready yet, so the swap has to wait
    private boolean canShowNavigator(short lastMode) {
        // Needs all three conditions: a NavigatorScreen, isNmapAllowed, and an inactive camera
        // model on the nav layer.
        return currentScreen instanceof NavigatorScreen && isNmapAllowed()
                && !createNavLayer().getCameraModel().isActive();
    }

    private void pushScreen(NavigationViewController screen) {
        attachScreen(screen);
    }

    private void onStart() {
        viewStack = new ShortStack(ShortStack.MODE_DEDUP);
        rootLayout = new NavigationRootScreen(activity);
        animationLayer = new AnimationHelperLayer(activity);
        // NavViewListener is given this controller, so the end of an animation can call back into
        // it.
        animationLayer.setOnAnimationEndListener(new NavViewListener(this));
        // The root layout becomes the whole activity content and fills the screen.
        activity.setContentView(rootLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        // Child order matters: the nav view is added before the animation layer, and a FrameLayout
        // draws later children on top.
        rootLayout.addView(getNavView(), params);
        rootLayout.addView(animationLayer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
    }

    boolean needsGLView() {
        Logger.e("MODE",
                "needGLView " + currentMode);
        // True for the GL navigator (11) and for any look-ahead code; false for the pedestrian
        // (13) and dashboard (14) navigators and for -1. It logs at error level on every call.
        return currentMode == 11 || currentMode >= 1000 ? true : false;
    }

    public abstract void resetState();

    public abstract void setScreenView(View v, boolean glView);

    /**
     * A ViewSwapRunnable bound to this controller, run by applyScreen after each swap, or later
     * when the swap was deferred.
     */
    protected Runnable pendingAction = new ViewSwapRunnable(this);

    /**
     * Guards run in order: pending swap, arrival, recalculation (which lets only 1, 11, 13 and 14
     * through) and, failing those, a locked camera. A request for the current screen type or for
     * -100 is dropped as well.
     */
    public void handleAction(ManeuverRequest request) {
            Logger.c("ACTION", request.toString());
            if (!actionPending) {
                if (activity.getNavController().hasArrived()){
                    Logger.c("ACTION", "return action for arrived!!");
                    return;
                }else if (activity.getNavController().isRecalculating() && request.getTo() != 1 && request.getTo() != 11 && request.getTo() != 13 && request.getTo() != 14){
                    Logger.c("ACTION", "return action for recalc!!");
                    return;
                } else if (createNavLayer() != null) {
                    if (createNavLayer().getCameraModel().isLocked()) {
                        return;
                    }
                } 
                
                // Compares against getCurrentScreenType, so a request for 1003 while look-ahead
                // index 3 is shown is dropped, but a request for 1004 is not.
                if (request.getTo() == getCurrentScreenType() || request.getTo() == -100) {
                    return;
                }
                // An immediate request stops any running map animation before the new screen takes
                // over.
                if (createNavLayer() != null && request.isImmediate()) {
                    createNavLayer().cancelAnimation();
                }
                NavigationViewController newScreen = null;
                switch (request.getTo()) {
                case -100:
                    return;
                case 1:
                    newScreen = new RouteSummaryScreen(activity, activity.getCurrentTrip());
                    routeSummaryScreen = (RouteSummaryScreen) newScreen;
                    break;
                case 5:
                    // The route list is reused and refreshed while still held; applyScreen nulls
                    // it once another mode is shown.
                    if (routeListScreen == null) {
                        routeListScreen = new RouteListScreen(activity, activity.getCurrentTrip());
                    } else {
                        routeListScreen.refreshViews(activity.getCurrentTrip());
                    }
                    newScreen = routeListScreen;
                    break;
                case 11:
                    {
                        newScreen = new GLNavigatorScreen(activity, activity.getCurrentTrip());
                        navigatorScreen = (NavigatorScreen) newScreen;
                    }
                    break;
                case 13:
                    {
                        newScreen = new PedNavigatorScreen(activity, activity.getCurrentTrip());
                        navigatorScreen = (NavigatorScreen) newScreen;
                    }
                    break;
                case 14:
                    {
                        newScreen = new DashboardNavigatorScreen(activity, activity.getCurrentTrip());
                        navigatorScreen = (NavigatorScreen) newScreen;
                    }
                    break;
                case 6:
                    newScreen = new PreviewListScreen(activity, activity.getCurrentTrip());
                    previewListScreen = (PreviewListScreen) newScreen;
                    break;
                default:
                    // Codes 1000 and up open the look-ahead for maneuver index code minus 1000, so
                    // 1002 gives index 2. Codes such as 7, 8 and 111 build no screen here.
                    if (request.getTo() >= 1000)
                    {
                        newScreen = new ManeuverLookAheadScreen(activity, activity.getCurrentTrip(), request.getTo() - 1000);
                        maneuverLookAheadScreen = (ManeuverLookAheadScreen) newScreen;
                    }
                    break;
                }

                Logger.c("ForwardAction", "a.needAddToHistory() = " + request.isMatchesView());
                // A request that does not match the view drops the top history entry first, even
                // when no screen is built.
                if (!request.isMatchesView()) {
                    viewStack.removeLast();
                }
                if (newScreen != null) {
                    applyScreen(newScreen, request.isMatchesView(), request.isImmediate(), request.isForward());
                }

            }

        }
    

    @Override
    public void attachScreen(NavigationViewController c) {
        // Animated only when leaving the uncertain GPS screen (mode 8), and then as a backward
        // slide.
        boolean afterGLScreen = (currentMode == 8);
        applyScreen(c, true, afterGLScreen, false);
    }

    public boolean isArrived() {
        return arrived;
    }

    @Override
    public short getCurrentScreenType() {
        // Look-ahead adds its maneuver index to 1000, so index 4 gives 1004. If the look-ahead
        // screen is gone, this logs and returns plain 1000.
        short ret = currentMode;
        if (currentMode == 1000)
        {
            if (maneuverLookAheadScreen != null)
            {
                ret = (short) (currentMode + maneuverLookAheadScreen.getManeuverIndex());
            } else
            {
                Logger.e(this, "mManeuverLookAheardView is null!!!");
            }
        }
        return ret;
    }

    protected boolean isNmapAllowed()
    {
        boolean ret = false;
        // Allowed only when route options exist, the vehicle type is not 3, the view mode is 3D or
        // 2D, the nav controller is not suspended and the "NMAP" feature is enabled; any miss
        // returns false.
        AvoidRouteOptions avo = UiEngine.initialize(activity).getRouteOptionsStore().getOptions(activity.getNavController().getProgress());
        if (avo!= null && avo.getVehicleType() != 3 ) 
        {
            ViewMode mode = activity.getNavHandler().getViewMode();
            if ((mode == ViewMode.Perspective_3D || mode == ViewMode.Perspective_2D) && !activity.getNavController().isSuspended())
            {
                ret = UiEngine.getInstance().getGjHelper().isFeatureEnabled("NMAP");
            }
        }
        return ret;
    }

    public void openNavigator() {
        // 3D and 2D both use the GL navigator. A new one is built only when mode 11 is not already
        // shown; otherwise the held navigatorScreen is just refreshed.
        ViewMode mode = activity.getNavHandler().getViewMode();
        switch (mode)
        {
        case Perspective_3D:
            if (currentMode != 11) {
                navigatorScreen = new GLNavigatorScreen(activity, activity.getCurrentTrip());
                attachScreen(navigatorScreen);
            }
            ((GLNavigatorScreen) navigatorScreen).refreshViews(activity.getCurrentTrip(), null);
            break;
        case Perspective_2D:
            if (currentMode != 11) {
                navigatorScreen = new GLNavigatorScreen(activity, activity.getCurrentTrip());
                attachScreen(navigatorScreen);
            }
            ((GLNavigatorScreen) navigatorScreen).refreshViews(activity.getCurrentTrip(), null);
            break;
        case Dashboard:
            // Dashboard follows the same pattern, keyed on mode 14.
            if (currentMode != 14) {
                navigatorScreen = new DashboardNavigatorScreen(activity, activity.getCurrentTrip());
                attachScreen(navigatorScreen);
            }
            navigatorScreen.refreshViews(activity.getCurrentTrip(), null);
            break;
        case ListView:
            // The list view goes through handleAction, so the same guards apply and the request
            // may be ignored, for example while a swap is pending.
            ManeuverRequest request = ManeuverRequest.startContinue(currentMode, (short) 5, activity);
            handleAction(request);
            break;
        default:
            break;
        }

    }

    public boolean handleBackKey() {
        boolean consumed = true;
        ITrip trip = activity.getCurrentTrip();
        // Status 1 walks back only to the summary (1) or the preview list (6). For example, a
        // history ending 1, 6 pops 6 and rebuilds the summary, which attachScreen pushes again.
        // Any other top restores the popped entry, stops the session and reports the key as not
        // consumed.
        if (activity.getNavController().getStatus() == 1) {
            short lastMode = viewStack.removeLast();
            if (viewStack.peekLast() == 1) {
                routeSummaryScreen = new RouteSummaryScreen(activity, trip);
                pushScreen(routeSummaryScreen);
            } else if (viewStack.peekLast() == 6) {
                previewListScreen = new PreviewListScreen(activity, trip);
                pushScreen(previewListScreen);
            } else {
                viewStack.add(lastMode);
                SessionManager.getInstance().stopRunningSession(activity,
                        ExitMode.NOT_EXIT);
                consumed = false;
            }
        } else if (currentMode == 111) {
            // Leaving the route type selector clears routes. Status 3 then stops the session with
            // NOT_EXIT and status 8 with EXIT_NAV; any other status steps back through
            // showCurrentView.
            activity.getNavController().clearRoutes();
            if (activity.getNavController().getStatus() == 3) {
                SessionManager.getInstance().stopRunningSession(activity,
                        ExitMode.NOT_EXIT);
            } else if (activity.getNavController().getStatus() == 8) {
                SessionManager.getInstance().stopRunningSession(activity,
                        ExitMode.EXIT_NAV);
            } else {
                showCurrentView();
            }
        } else if (currentMode == 1
                && activity.getNavController().getStage() == FixRequestState.TIME_OUT_AND_VOICE_CALLING){
            exitNavigation();
        } else if (currentMode == 8 && activity.getNavController().getStatus() == 4) {
            SessionManager.getInstance().stopRunningSession(activity, ExitMode.NOT_EXIT);
        } else if (TripUtils.isNonStandardVehicle(trip) && currentMode != 13) {
            refreshView();
        } else {
            Logger.c(this, "onKeyDown show view " + viewStack.toString());
            showCurrentView();
        }
        // False only in the status-1 fallback; every other branch reports the key as consumed.
        return consumed;
    }

    public void showCurrentView() {
        boolean goNextFlag = true;
        // a showing navigator may consume the back key itself
        if (currentMode == 11 || currentMode == 13 || currentMode == 14) {
            if (navigatorScreen != null) {
                goNextFlag = !(navigatorScreen.checkAndHandleArrival(activity.getCurrentTrip()));
            }
        }
        if (goNextFlag) {
            // The current entry is popped and the screen under it reopened, with look-ahead (1000)
            // leading back to the navigator. For example, a history of 11, 1 pops 1 and shows the
            // navigator.
            short lastMode = viewStack.removeLast();
            if (viewStack.peekLast() == 11 || viewStack.peekLast() == 13
                    || viewStack.peekLast() == 14
                    || viewStack.peekLast() == 1000) {
                showNavigatorForMode();
            } else if (viewStack.peekLast() == 1) {
                showRouteSummary();
            } else if (viewStack.peekLast() == 5) {
                showRouteList();
            } else if (viewStack.peekLast() == 6){
                showPreviewList();
            } else if (viewStack.peekLast() == 111) {
                showRouteTypeSelector((FlaggedLocation) UiEngine.getInstance().getLocationHelper().getLastLocation());
            } else if (viewStack.peekLast() == 7) {
                showDetourScreen();
            } else {
                // Nothing is left to go back to, so exit is requested and the popped entry is
                // restored, leaving the history unchanged.
                exitNavigation();
                viewStack.add(lastMode);
            }
        }
    }

    public void exitNavigation() {

        // With a trip and outside the preview list, this asks to confirm exit, unless the exit
        // mode is already EXIT_NAV, in which case the mode is reset to NOT_EXIT instead. With no
        // trip or in the preview list, only modes 6 and 111 finish navigation; others do nothing.
        if (activity.getCurrentTrip() != null && currentMode != 6) {
            if (activity.getNavHandler().getExitMode() != ExitMode.EXIT_NAV) {
                activity.confirmExitNav();
            }else{
                activity.getNavHandler().setExitMode(ExitMode.NOT_EXIT);
            }
        } else if (currentMode == 6 || currentMode == 111) {
            activity.finishNavigation();
        }
    }


    public void refreshView() {
        if (viewStack != null && !viewStack.isEmpty()) {
            // If the top entry differs from the expected type, the history becomes expected then
            // current, so showCurrentView pops current and reopens the expected one. For example,
            // expected 14 over current 11 goes through showNavigatorForMode. An empty history or a
            // matching top changes nothing.
            short  viewMode = computeScreenType();
            Logger.c(this, "show view = " + viewMode);
            if (viewStack.peekLast() != viewMode) {
                viewStack.clear();
                viewStack.add(viewMode);
                viewStack.add(currentMode);
                showCurrentView();
            }
        }
    }

    /**
     * The view callbacks the animation layer drives (NavViewListener): the controller itself where
     * it takes them, as NavScreenManager does.
     */
    public NavigationViewCallback getNavigationView() {
        return this instanceof NavigationViewCallback ? (NavigationViewCallback) this : null;
    }

    public void setAlertShown(boolean shown) {
        this.alertShown = shown;
    }

    public NavigationRootScreen getRootScreen() {
        // The cast holds because onStart creates rootLayout as a NavigationRootScreen.
        return (NavigationRootScreen) rootLayout;
    }
}
