/*
 * Chooses and attaches the navigation screen that matches the screen type reported by the
 * activity's nav handler, and owns a camera controller that is built lazily from per-camera-type
 * settings. Route updates arrive through onRouteUpdated, which may rebuild or switch the navigator
 * screen and then pushes the new trip and position into whichever screen is attached. The screen
 * fields, currentMode, viewStack and cameraController are inherited from
 * NavigationActionController and shared with it. Lifecycle callbacks save the camera model into
 * the nav handler's route summary slot and read it back later. They also pause and resume the map
 * screens and toggle the navigator's stopped state.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Menu;
import android.view.View;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.config.CameraSetting;
import com.jalnetec.app.atlasbook.core.AtlasSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.NavReplyMessage;
import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationConfig;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.session.FixRequestState;
import com.jalnetec.app.atlasbook.navigation.util.ShortStack;
import com.jalnetec.app.atlasbook.navigation.view.DashboardNavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.DetourScreen;
import com.jalnetec.app.atlasbook.navigation.view.GLNavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.PedNavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.RouteListScreen;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.SpeedLimitsState;
import com.jalnetec.ui.nav.android.camera.CameraConfig;
import com.jalnetec.ui.nav.android.camera.CameraController;
import com.jalnetec.ui.nav.android.camera.CameraModel;
import com.jalnetec.ui.nav.android.camera.CameraState2;
import com.jalnetec.ui.nav.android.camera.CameraType;

public class NavScreenManager extends NavigationActionController implements ScreenStateCallback,
        NavigationViewCallback
{
    /**
     * Cached decoded sign image, replaced by getSpeedLimitSign and recycled by recordTripTimes;
     * the previous bitmap is always recycled before a new one is decoded.
     */
    private Bitmap speedLimitSign;
    /**
     * Set only when createGLNavigatorScreen builds a GL navigator; onRouteUpdated clears it on the
     * next on-route update and re-syncs the screen for the current screen type at that point.
     */
    private boolean navigatorCreated = false;
    NavigationMainActivity mainActivity;

    public NavScreenManager(AbsNavActivity activity) {
        super(activity);
        // The cast means this manager only works with a NavigationMainActivity; any other
        // AbsNavActivity fails here with a ClassCastException.
        mainActivity = (NavigationMainActivity) activity;
    }

    /**
     * Transform to the right type of camera config
     */
    private CameraState2 toDisplayConfig(CameraSetting cs) {
        // Arguments are positional, so this order must match the CameraState2 constructor
        // parameter order exactly.
        return new CameraState2(cs.getCameraDistance(), cs.getCameraHeight(), cs.getEcmViewOffset(), cs.getFieldOfView(),
                cs.getViewOffset(), cs.getAvatarScale());
    }

    /**
     * Recycle the bitmap
     */
    private void recycleSpeedLimitSign() {
        // Both checks are needed: the field is null before the first decode, and recycling an
        // already recycled bitmap must be avoided.
        if (speedLimitSign != null && !speedLimitSign.isRecycled()) {
            speedLimitSign.recycle();
        }
    }

    /**
     * Determines whether the current state contains resumable trip as the last trip.
     */
    private boolean shouldResumeTrip() {
        // Returns false when nmap is not allowed or when planning a trip. For "resume_if_any" with
        // a screen type other than 11, it is true only for screen types of 1000 or more; for
        // example 5 gives false and 1000 gives true. Every other case, including screen type 11 or
        // no action, gives true.
        boolean shouldResume = false;

        if (isNmapAllowed()) {

            String activityAction = null;
            // The intent may be null, so the action stays null and the action-specific rules are
            // skipped.
            if (mainActivity.getIntent() != null) {
                activityAction = mainActivity.getIntent().getAction();
            }

            if (activityAction != null) {
                if (activityAction.equals("plan_trip")
                        || activityAction.equals("plan_trip_map"))
                    // Planning new trip, do not resume.
                    return shouldResume;
                else if (activityAction.equals("resume_if_any")
                        && mainActivity.getNavHandler().getScreenType() != 11) {
                    if (mainActivity.getNavHandler().getScreenType() >= 1000)
                        shouldResume = true;
                    return shouldResume;
                }
            }

            // Not starting up and in preview, in navigation, or in navigation list. should resume.
            shouldResume = true;
        }

        return shouldResume;
    }

    /**
     * Determines whether the state can be safely stored
     */
    private boolean isStateRestorable() {
        boolean stateRestorable = false;
        // True only in screen type 11 or 1000, and then when the camera is tracking or is neither
        // in look-ahead nor transitioning. Calling createNavLayer here may build the camera
        // controller as a side effect.
        short mode = getCurrentScreenType();
        CameraModel cameraModel = createNavLayer().getCameraModel();
        if (mode == 11
                || mode == 1000) {
            if (cameraModel.isTrackingMode()) {
                stateRestorable = true;
            } else if (!cameraModel.isLookAheadMode() && !cameraModel.isTransitioning()) {
                stateRestorable = true;
            }
        }

        return stateRestorable;
    }

    /**
     * Create a navigator screen with the trip data
     */
    private void createGLNavigatorScreen() {

        // Create the navigator if it doesn't already exist
        ITrip trip = mainActivity.getCurrentTrip();
        // The GL navigator is built at most once per navigatorCreated cycle, never while the fix
        // request has timed out, and never over an existing navigator screen.
        if (!navigatorCreated) {
            if (mainActivity.getNavController().getStage() != FixRequestState.TIME_OUT_AND_VOICE_CALLING
                    && navigatorScreen == null) {

                navigatorScreen = new GLNavigatorScreen(mainActivity, trip);
                attachScreen(navigatorScreen);
                ((GLNavigatorScreen) navigatorScreen).switchMode(trip);
                navigatorCreated = true;
            }
        }
    }

    /**
     * Creates a display config with proper navigation configuration and settings. Each camera type
     * (mode) has its own configuration taken from the settings. This config is then used to create
     * the camera controller.
     * 
     * @return CameraConfig
     */
    private CameraConfig buildViewConfig() {
        // Each CameraType gets the settings entry looked up by (zoom or mode index, orientation),
        // where orientation 1 is landscape and 0 is portrait.
        CameraConfig config = new CameraConfig();

        // Set the animation times
        config.setSwitchAnimationTime(NavigationConfig.CAMERA_SWITCH_ANIMATION_TIME);
        config.setMoveAnimationTime(NavigationConfig.CAMERA_MOVE_ANIMATION_TIME);

        // Push the token into the API
        config.setAuthToken(UiEngine.getInstance().getE2Helper().getAuthToken());
        config.setDataManager(UiEngine.getInstance().getMapDataController().getDataManager());

        // The same E2Helper object that supplied the auth token also serves as the settings
        // source.
        AtlasSettings settings = UiEngine.getInstance().getE2Helper();

        // Create the config for the ECM MIN ZOOM landscape mode
        CameraSetting ecmMinZoomLandscapeConfig = settings.lookupEntry(0, 1);
        config.setCameraSettings(CameraType.ECM_MIN_LANDSCAPE,
                toDisplayConfig(ecmMinZoomLandscapeConfig));

        // Create the config for the ECM MIN ZOOM portrait mode
        CameraSetting ecmMinZoomPortraitConfig = settings.lookupEntry(0, 0);
        config.setCameraSettings(CameraType.ECM_MIN_PORTRAIT,
                toDisplayConfig(ecmMinZoomPortraitConfig));

        // Create the config for the ECM MID ZOOM landscape mode
        CameraSetting ecmMidZoomLandscapeConfig = settings.lookupEntry(1, 1);
        config.setCameraSettings(CameraType.ECM_MIDDLE_LANDSCAPE,
                toDisplayConfig(ecmMidZoomLandscapeConfig));

        // Create the config for the ECM MID ZOOM portrait mode
        CameraSetting ecmMidZoomPortraitConfig = settings.lookupEntry(1, 0);
        config.setCameraSettings(CameraType.ECM_MIDDLE_PORTRAIT,
                toDisplayConfig(ecmMidZoomPortraitConfig));

        // Create the config for the ECM MAX ZOOM landscape mode
        CameraSetting ecmMaxZoomLandscapeConfig = settings.lookupEntry(2, 1);
        config.setCameraSettings(CameraType.ECM_MAX_LANDSCAPE,
                toDisplayConfig(ecmMaxZoomLandscapeConfig));

        // Create the config for the ECM MAX ZOOM portrait mode
        CameraSetting ecmMaxZoomPortraitConfig = settings.lookupEntry(2, 0);
        config.setCameraSettings(CameraType.ECM_MAX_PORTRAIT,
                toDisplayConfig(ecmMaxZoomPortraitConfig));

        // Create the config for the MJO landscape mode
        CameraSetting mjoLandscapeConfig = settings.lookupEntry(1, 1);
        config.setCameraSettings(CameraType.MJO_LANDSCAPE,
                toDisplayConfig(mjoLandscapeConfig));

        // Create the config for the MJO portrait mode
        CameraSetting mjoPortraitConfig = settings.lookupEntry(1, 0);
        config.setCameraSettings(CameraType.MJO_PORTRAIT,
                toDisplayConfig(mjoPortraitConfig));

        // Create the config for the Vector 2D landscape mode
        CameraSetting vector2dLandscapeConfig = settings.lookupEntry(3, 1);
        config.setCameraSettings(CameraType.VECTOR_2D_LANDSCAPE,
                toDisplayConfig(vector2dLandscapeConfig));

        // Create the config for the Vector 2D portrait mode
        CameraSetting vector2dPortraitConfig = settings.lookupEntry(3, 0);
        config.setCameraSettings(CameraType.VECTOR_2D_PORTRAIT,
                toDisplayConfig(vector2dPortraitConfig));

        // Create the config for the Vector 3D landscape mode
        CameraSetting vector3dLandscapeConfig = settings.lookupEntry(4, 1);
        config.setCameraSettings(CameraType.VECTOR_3D_LANDSCAPE,
                toDisplayConfig(vector3dLandscapeConfig));

        // Create the config for the Vector 3D portrait mode
        CameraSetting vector3dPortraitConfig = settings.lookupEntry(4, 0);
        config.setCameraSettings(CameraType.VECTOR_3D_PORTRAIT,
                toDisplayConfig(vector3dPortraitConfig));

        // Create the config for the Look Ahead landscape mode
        CameraSetting lookAheadLandscapeConfig = settings.lookupEntry(5, 1);
        config.setCameraSettings(CameraType.LOOK_AHEAD_LANDSCAPE,
                toDisplayConfig(lookAheadLandscapeConfig));

        // Create the config for the Look Ahead portrait mode
        CameraSetting lookAheadPortraitConfig = settings.lookupEntry(5, 0);
        config.setCameraSettings(CameraType.LOOK_AHEAD_PORTRAIT,
                toDisplayConfig(lookAheadPortraitConfig));

        // Create the config for the Startup landscape mode
        CameraSetting startupLandscapeConfig = settings.lookupEntry(3, 1);
        config.setCameraSettings(CameraType.START_UP_LANDSCAPE,
                toDisplayConfig(startupLandscapeConfig));

        // Create the config for the Startup portrait mode
        CameraSetting startuperPortraitConfig = settings.lookupEntry(3, 0);
        config.setCameraSettings(CameraType.START_UP_PORTRAIT,
                toDisplayConfig(startuperPortraitConfig));

        return config;
    }

    /**
     * Returns null when there is no trip or no navigation state. Non-empty sign data is decoded
     * again on every call, replacing and recycling the previous bitmap. Empty or missing data
     * returns the last decoded bitmap unchanged. BitmapFactory yields null for bytes it cannot
     * decode.
     */
    public Bitmap getSpeedLimitSign() {
        Bitmap bitmap = null;
        ITrip trip = mainActivity.getCurrentTrip();
        if (trip != null && trip.getNavigationState() != null) {

            SpeedLimitsState speedLimitsState = trip.getNavigationState().getSpeedLimitsState();
            if (speedLimitsState != null && speedLimitsState.getSpeedLimitSignData() != null
                    && speedLimitsState.getSpeedLimitSignData().length > 0) {

                if (speedLimitSign != null && !speedLimitSign.isRecycled()) {
                    speedLimitSign.recycle();
                }
                speedLimitSign = BitmapFactory
                        .decodeByteArray(speedLimitsState.getSpeedLimitSignData(), 0,
                                speedLimitsState.getSpeedLimitSignData().length);
                DebugLog.debug(this, "creat bitmap" + speedLimitsState.getSpeedLimitSignName());

            }
            bitmap = speedLimitSign;
        }

        return bitmap;
    }

    /**
     * Defaults to true and stays true when the nav controller is not active or its status is 4.
     * Otherwise the map counts as hidden if the camera model reports it hidden or
     * isStateRestorable holds. For example, an active status of 3 in screen type 11 with a
     * tracking camera gives false.
     */
    public boolean isMapVisible() {

        boolean mapVisible = true;

        if (mainActivity.getNavController().isActiveStatus()) {
            if (mainActivity.getNavController().getStatus() == 4) {
                mapVisible = true;
            } else if (isNmapAllowed() && !createNavLayer().getCameraModel().isMapVisible()) {
                mapVisible = false;
            } else if (isStateRestorable()) {
                mapVisible = false;
            } else if (!createNavLayer().getCameraModel().isMapVisible()) {
                mapVisible = false;
            }
        }
        return mapVisible;
    }

    /**
     * Status -1 is ignored. A status of 5 or more dispatches request 7010 and builds a fresh
     * navigator. Lower statuses send a start/continue maneuver request for the current mode
     * instead.
     */
    public void handleNavigationRequest() {
        if (mainActivity.getNavController().getStatus() != -1) {
            if (mainActivity.getNavController().getStatus() >= 5) {
                UiEngine.initialize(mainActivity).dispatch(7010, null,
                        mainActivity.navigationCallback);
                createNewNavigator();
            } else {
                handleAction(ManeuverRequest.startContinue(currentMode,
                        (short) 5, mainActivity));
            }
        }
    }

    public boolean isCurrentMode() {
        return (mainActivity.getNavHandler().getScreenType() == currentMode);
    }

    /**
     * Updates the navigation view
     */
    @Override
    protected void applyScreenLayout() {
        // Only navigator modes 11, 13 and 14 refresh arrival info; other modes, or no navigator
        // screen, leave the layout untouched.
        if ((currentMode == 11
                || currentMode == 13 || currentMode == 14)
                && navigatorScreen != null) {
            if (navigatorScreen instanceof PedNavigatorScreen) {
                ((PedNavigatorScreen) navigatorScreen).refreshArrival();
            } else {
                navigatorScreen.refreshArrival();
            }
        }
    }

    public void showCurrentScreen() {
        ITrip trip = mainActivity.getCurrentTrip();
        // Screen types 5, 11, 13 and 14 are handled; any other type attaches nothing. Cases 11 and
        // 14 reuse an existing navigator screen whatever its class, and only create one when none
        // exists.
        switch (mainActivity.getNavHandler().getScreenType()) {
            case 5:
                // This is to get the trip ready for the list refresh
                if (routeListScreen == null)
                    routeListScreen = new RouteListScreen(mainActivity, trip);
                else
                    routeListScreen.refreshViews(trip);

                // Set the screen to be the current screen
                attachScreen(routeListScreen);
                break;

            case 11:

                // The GL navigator is created without a trip here; the trip is supplied by
                // loadTrip on the next line.
                if (navigatorScreen == null)
                    navigatorScreen = new GLNavigatorScreen(mainActivity);
                navigatorScreen.loadTrip(trip);

                attachScreen(navigatorScreen);
                break;
            case 13:
                showNavigatorForMode();
                break;
            case 14:

                if (navigatorScreen == null) {
                    navigatorScreen = new DashboardNavigatorScreen(mainActivity);
                }
                navigatorScreen.loadTrip(trip);

                attachScreen(navigatorScreen);
        }
    }

    public byte getScreenState() {
        // A value of -1 means no navigator screen currently exists.
        return navigatorScreen == null ? -1 : navigatorScreen.getScreenType();
    }

    public DetourScreen getDetourScreen() {
        // Created lazily and kept afterwards; dismissDetour cancels it but leaves this field set,
        // so a later call returns the same instance.
        if (detourScreen == null) {
            detourScreen = new DetourScreen(mainActivity);
        }

        return detourScreen;
    }

    public ShortStack getViewStack() {
        return viewStack;
    }

    @Override
    public void resetState() {

        if (navigatorScreen != null) {

            if (navigatorScreen instanceof PedNavigatorScreen)
                ((PedNavigatorScreen) navigatorScreen).updateKeepScreenState();
            navigatorScreen.onCancel();
        }

        // Null up the screens, since they will no longer be valid.
        navigatorScreen = null;

    }

    @Override
    public void onZoomChanged(float distanceMiles) {
        // The zoom is stored for every mode, but it is applied to the camera only in screen mode
        // 11.
        AppStateHolder.defaultValue = distanceMiles;
        if (currentMode == 11)
            createNavLayer().setTripZoom(mainActivity.getCurrentTrip(), distanceMiles);
    }

    @Override
    public void recordTripTimes(long startTime, long endTime) {
        // The base class records the times first; then the sign bitmap is recycled. A later
        // getSpeedLimitSign call decodes a new one when sign data is present.
        super.recordTripTimes(startTime, endTime);

        // Recycle the sign bitmap
        recycleSpeedLimitSign();

    }

    /**
     * With no current screen, the menu is left as passed in.
     */
    public void populateMenu(Menu menu) {
        // Populate the menu using the current screen
        if (currentScreen != null)
            currentScreen.populateMenu(menu);
    }

    @Override
    public void setScreenView(View view, boolean mIsMapInvisible) {
        // Statuses of 1 or below and 12 or above leave the view and keyguard untouched; for
        // example, status 1 returns at once and status 5 continues.
        int state = mainActivity.getNavController().getStatus();
        if (state <= 1 || state >= 12)
            return;

        // When the map is invisible, the keyguard flag is first cleared and then set again below,
        // so every call that passes the status check ends with the keyguard disabled.
        if (mIsMapInvisible) {
            mainActivity.getScreenLock().setKeyguardDisabled(false);
        }
        if (view != null)
            view.setKeepScreenOn(true);
        // Make sure to reset the timer
        mainActivity.getScreenLock().setKeyguardDisabled(true);

    }

    public void dismissDetour(boolean detourContinued) {
        // Only cancels the detour screen; the field is kept so that getDetourScreen reuses the
        // same instance.
        if (detourScreen != null) {
            detourScreen.onCancel();
        }
    }

    /**
     * The trip's navigation state is assumed non-null whenever the trip is. Steps run in a fixed
     * order: clear the arrived flag, possibly bail out on a timed-out fix, re-sync or create the
     * navigator, refresh it, then update the summary or look-ahead screen.
     */
    public void onRouteUpdated(boolean isRouteLine, NavReplyMessage navReplyMessage) {

        ITrip trip = mainActivity.getCurrentTrip();
        // Set the arrived flag to false since we are obviously not there any more
        arrived = false;

        // Do not switch screens while the fix request timed out before the initial route match
        if (isRouteLine && trip != null && !trip.getNavigationState().isInitialRouteMatch()
                && mainActivity.getNavController().getStage() == FixRequestState.TIME_OUT_AND_VOICE_CALLING)
            return;

        // Example: the GL navigator was built on route match, and the screen type is now 14 while
        // the attached type is 11. resetState cancels the GL screen, showDashboardScreen attaches
        // a dashboard, and the trip is then loaded and its mode switched.
        if (navigatorCreated && trip != null && trip.getNavigationState().isOnRoute()) {
            navigatorCreated = false;
            switch (mainActivity.getNavHandler().getScreenType()) {
                case 5:
                    if (routeListScreen == null)
                        routeListScreen = new RouteListScreen(mainActivity, trip);
                    else
                        routeListScreen.refreshViews(trip);
                    attachScreen(routeListScreen);
                    break;
                case 11:
                    // The screen is rebuilt only when the attached type differs; otherwise the
                    // existing navigator is just reloaded.
                    if (getCurrentScreenType() != 11) {
                        resetState();
                        showGLNavigator();
                    }
                    if (navigatorScreen != null) {
                        navigatorScreen.loadTrip(trip);
                        ((GLNavigatorScreen) navigatorScreen).switchMode(trip);
                    }
                    break;
                case 13:
                    if (navigatorScreen != null) {
                        navigatorScreen.loadTrip(trip);
                        navigatorScreen.switchMode(trip);
                    }
                    break;
                case 14:
                    if (getCurrentScreenType() != 14) {
                        resetState();
                        showDashboardScreen();
                    }
                    if (navigatorScreen != null) {
                        navigatorScreen.loadTrip(trip);
                        navigatorScreen.switchMode(trip);
                    }
                    break;

            }
        } else if (isRouteLine && trip != null && isRouteMatchActive()) {
            createGLNavigatorScreen();
        }

        // While suspended, neither the navigator nor the route list is refreshed. navReplyMessage
        // must be non-null whenever a navigator screen exists, because its position is read here.
        if (!mainActivity.getNavController().isSuspended()) {
            // Update the appropriate screen with new trip data
            if (navigatorScreen != null) {
                navigatorScreen.refreshViews(trip, navReplyMessage.getPosition());
            } else if (routeListScreen != null && currentMode == 5)
                routeListScreen.onTripSelected(trip);
        }

        // This step runs even while the controller is suspended, so the summary and look-ahead
        // screens keep receiving trip updates.
        if (routeSummaryScreen != null && currentMode == 1) {
            routeSummaryScreen.onTripSelected(trip);
        } else if (maneuverLookAheadScreen != null
                && currentMode == 1000) {
            maneuverLookAheadScreen.updateTrip(trip, navReplyMessage.getPosition());
        }
    }

    @Override
    public CameraController createNavLayer() {
        // Built once from buildViewConfig on first use; this method does not apply settings
        // changes made after that. Any call from isMapVisible or the lifecycle callbacks can
        // trigger this first build, which needs getNavView to be available.
        if (cameraController == null) {
            cameraController = getNavView().getCameraController(buildViewConfig());

            cameraController.setCameraCallback(new DeferredUpdateListener(this));
        }
        return cameraController;
    }

    public void updateRecalcProgress(int percent) {
        if (navigatorScreen != null) {
            navigatorScreen.updateRecalcProgress(percent);
        }
    }

    // Start progress shows in the route list's downloading footer (showLoading status 2).
    public void updateStartProgress(int percent) {
        // Progress is shown only when the route list screen exists; otherwise the percentage is
        // dropped.
        if (routeListScreen != null) {
            routeListScreen.showLoading(2, percent);
        }
    }

    public void handleNavEvent(int eventType) {
        ITrip trip = mainActivity.getCurrentTrip();
        // Event types 26, 27, 28 and 31 act on their screen; any other value is ignored.
        switch (eventType) {
            case 26:
                if (routeSummaryScreen != null) {
                    routeSummaryScreen.refresh();
                }
                break;
            case 27:
                // An existing navigator of any class only has its mode switched; a pedestrian
                // screen is built only when no navigator exists.
                if (navigatorScreen != null) {
                    navigatorScreen.switchMode(trip);
                    break;
                }
                navigatorScreen = new PedNavigatorScreen(mainActivity, trip);
                showNavigatorForMode();
                // Unwind the view stack down to the pedestrian screen
                if (currentMode != 13) {
                    // peekLast and removeLast work on the top of the stack. For example, a stack
                    // of 5, 13, 11 loses 11 and stops at 13, while a stack with no 13 is emptied.
                    while (!viewStack.isEmpty() && viewStack.peekLast() != 13) {
                        viewStack.removeLast();
                    }
                }
                break;
            case 28:
                if (routeTypeSelectorScreen != null) {
                    routeTypeSelectorScreen.refresh();
                }
                break;
            case 31:
                if (routeSummaryScreen != null) {
                    routeSummaryScreen.setMode2(1);
                }
                break;
            default:
                break;
        }
    }

    public void reset(boolean saveSettings) {
        // The navigator and route type selector are cancelled before being dropped; the detour,
        // summary, preview list and route list screens are dropped without onCancel.
        detourScreen = null;

        if (navigatorScreen != null) {
            navigatorScreen.onCancel();
        }
        navigatorScreen = null;

        routeSummaryScreen = null;

        previewListScreen = null;
        routeListScreen = null;

        if (routeTypeSelectorScreen != null) {
            routeTypeSelectorScreen.onCancel();
            routeTypeSelectorScreen = null;
        }
    }

    @Override
    public void onStart() {
    }

    public void setDisplayMode(int mode) {
        if (currentScreen != null)
            currentScreen.setMode(mode);
    }

    @Override
    public void onStop() {

        // When the controller is stopped, the camera layer's onAttach runs first, and then the
        // pedestrian keep-screen state and the map screens are paused.
        createNavLayer().onAttach();

        if (navigatorScreen != null && navigatorScreen instanceof PedNavigatorScreen)
            ((PedNavigatorScreen) navigatorScreen).updateKeepScreenState();

        if (uncertainGpsMapScreen != null) {
            uncertainGpsMapScreen.pauseMap();
        }

        if (routeTypeSelectorScreen != null) {
            routeTypeSelectorScreen.pauseMap();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        // Set the screen view
        refreshView();
    }

    @Override
    public void onRefresh() {

        // A camera model saved by onError in the route summary slot is restored here before any
        // screen is reattached.
        if (mainActivity != null && mainActivity.getNavHandler().getRouteSummary() != null) {
            // Camera was active, restore it
            DebugLog.info("MODE", "onActivityRestart restore");
            createNavLayer().setCameraModel(mainActivity.getNavHandler().getRouteSummary());
        }
        DebugLog.info("MODE", "onActivityRestart mNavigator is null "
                + (navigatorScreen == null));

        // Only a GL navigator in mode 11 leaves the stopped state set by onError. At most one
        // screen is reattached, checked in this order: 11, 13, 14, 5, 1000, 1.
        if (navigatorScreen != null && currentMode == 11
                && navigatorScreen instanceof GLNavigatorScreen) {
            ((GLNavigatorScreen) navigatorScreen).setIsStopped(false);
            navigatorScreen.setResume();
            navigatorScreen.hideAddButtonIfKnown(mainActivity.getCurrentTrip());
            setScreenView(navigatorScreen, true);

        } else if (navigatorScreen != null
                && currentMode == 13) {
            navigatorScreen.hideAddButtonIfKnown(mainActivity.getCurrentTrip());
            setScreenView(navigatorScreen, true);

        } else if (navigatorScreen != null && currentMode == 14) {
            navigatorScreen.hideAddButtonIfKnown(mainActivity.getCurrentTrip());
            setScreenView(navigatorScreen, true);

        } else if (routeListScreen != null && currentMode == 5) {
            setScreenView(routeListScreen, true);
        } else if (maneuverLookAheadScreen != null
                && currentMode == 1000) {
            setScreenView(maneuverLookAheadScreen, true);
        } else if (routeSummaryScreen != null && currentMode == 1) {
            setScreenView(routeSummaryScreen, true);
        }
    }

    @Override
    public void onDismiss() {
        // The camera layer is detached first, before any saved model is copied back into it.
        createNavLayer().onDetach();

        // If resume action set and camera model exists, restore.
        if (mainActivity.getIntent() != null && mainActivity.getIntent().getAction() != null &&
                mainActivity.getIntent().getAction().equals("resume_if_any") &&
                mainActivity.getNavHandler().getRouteSummary() != null) {
            createNavLayer().getCameraModel().copyFrom(mainActivity.getNavHandler().getRouteSummary());
            mainActivity.getNavHandler().setRouteSummary(null);
        }

        if (navigatorScreen != null && navigatorScreen instanceof PedNavigatorScreen)
            ((PedNavigatorScreen) navigatorScreen).initArriveButtons();

        if (uncertainGpsMapScreen != null) {
            uncertainGpsMapScreen.resumeMap();
        }

        if (routeTypeSelectorScreen != null) {
            routeTypeSelectorScreen.resumeMap();
        }
        // In mode 1000 with no GL navigator, the look-ahead screen must already exist, since
        // refresh is called on it without a null check.
        if (navigatorScreen != null && navigatorScreen instanceof GLNavigatorScreen) {
            ((GLNavigatorScreen) navigatorScreen).updateKeepScreenState();
        } else if (currentMode == 1000) {
            maneuverLookAheadScreen.refresh();
        }
    }

    @Override
    public void onError() {

        // The slot written here is the one read back by onRefresh and onDismiss. The model is
        // saved before zoomOut changes the camera.
        mainActivity.getNavHandler().setRouteSummary(
                createNavLayer().getCameraModel());
        createNavLayer().zoomOut();

        if (currentMode == 11 && navigatorScreen != null
                && navigatorScreen instanceof GLNavigatorScreen)
            ((GLNavigatorScreen) navigatorScreen).setIsStopped(true);
    }

    @Override
    public void onScreenUnlocked() {

        // Acts only on a controller that already exists; unlike createNavLayer it never builds
        // one. onScreenOff does the opposite and enables input.
        if (cameraController != null)
            cameraController.disableInput();

    }

    @Override
    public void onScreenOff() {

        if (cameraController != null)
            cameraController.enableInput();

    }

    @Override
    public void onComplete() {
        // Nothing happens only when the stage is REQUESTING_ROUTE and there is no trip. For
        // example, a REQUESTING_ROUTE stage with a trip still goes on to check shouldResumeTrip
        // before finishing navigation.
        if (activity.getNavController().getStage() != FixRequestState.REQUESTING_ROUTE || activity.getNavController().getTrip() != null) {
            // Exit navigation only when there is a valid trip
            if (shouldResumeTrip()) {
                mainActivity.finishNavigation();
            }
        }
    }
}
