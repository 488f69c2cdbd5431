/*
 * Reads the action string of NavigationMainActivity's intent and decides whether navigation
 * resumes, finishes or takes a new destination. handleAction dispatches the four known actions to
 * private handlers. The package-level predicates answer the same intent and trip questions for
 * other callers. refreshNavView shows the list or map view to match the handler's view mode.
 * Several handlers show dialog 103 instead of acting directly.
 */
package com.jalnetec.app.atlasbook.navigation.util;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.session.ViewMode;
import com.jalnetec.app.util.log.Logger;

public final class NavigationActionHandler {
    private NavigationActionHandler() {
    }

    public static void handleAction(NavigationMainActivity activity) {
        String action = null;
        // A missing intent or action does nothing; any other unrecognised action is only logged.
        if (activity.getIntent() != null) {
            action = activity.getIntent().getAction();
        }
        if (action != null) {
            if (action.equals("resume_if_any")) {
                handleResume(activity);
            } else if (action.equals("finish")) {
                handleFinish(activity);
            } else if (action.equals("fill_new_dest")) {
                handleFillNewDest(activity);
            } else if (action.equals("fill_new_dest_app2app")) {
                handleFillNewDestApp(activity);
            }else{
                Logger.error("NavigationActionHandler","Invalid action:"+action);
            }
        }
    }

    static boolean hasActiveTrip(NavigationMainActivity activity) {
        // A trip counts as active when one exists, or when tracking is on even without a trip.
        return activity.getCurrentTrip() != null || activity.isTrackingActive();
    }

    public static boolean shouldKeepNavigation(NavigationMainActivity activity) {
        // True for any non-null action except "finish", unrecognised actions included.
        return (activity.getIntent() != null && activity.getIntent().getAction() != null && !activity.getIntent()
                .getAction().equals("finish"));

    }

    static boolean isStartAction(NavigationMainActivity activity) {
        // Like shouldKeepNavigation, but also false for "resume_if_any".
        return activity.getIntent() != null
                && activity.getIntent().getAction() != null
                && !activity.getIntent().getAction().equals("finish")
                && !activity.getIntent().getAction().equals("resume_if_any");
    }

    static boolean isFillNewDest(NavigationMainActivity activity) {
        return activity.getIntent() != null && activity.getIntent().getAction() != null
                && activity.getIntent().getAction().equals("fill_new_dest");
    }

    static void refreshNavView(NavigationMainActivity activity) {
        ViewMode viewMode = activity.getNavHandler().getViewMode();
        switch (viewMode) {
            // Only ListView shows the list; every other mode falls to the map view.
            case ListView:
                activity.showListView();
                break;
            default:
                activity.showMapView();
        }
    }

    private static void handleFillNewDestApp(NavigationMainActivity activity) {
        // Without an active trip and an active controller status, nothing happens.
        if (hasActiveTrip(activity) && activity.getNavController().isActiveStatus()) {
            activity.showDialog(103);
        }
    }

    private static void handleFinish(NavigationMainActivity activity) {
        // Tracking without a trip shows dialog 103; every other case, including no trip and no
        // tracking, ends navigation.
        if (activity.getCurrentTrip() == null && activity.isTrackingActive())
            activity.showDialog(103);
        else
            activity.finishNavigation();
    }

    private static void handleResume(NavigationMainActivity activity) {
        // Resuming also applies when only GPS or network tracking runs; tracking is stopped before
        // the view is refreshed.
        if (hasActiveTrip(activity) || (activity.getNavController().isGpsTracking() || activity.getNavController().isNetworkTracking())) {
            Logger.debug(activity,"GPSTracing: TripUtils.stopGPSListening in handleReumeAction");
            TripUtils.stopGpsTracking(activity);
            refreshNavView(activity);
        }
    }

    private static void handleFillNewDest(NavigationMainActivity activity) {
        // With no trip the error is logged and the activity finishes instead of refreshing.
        if (activity.getCurrentTrip() == null) {
            Logger.error("NavigationActionHandler", "Trip in NavigationMainActivity is null");
            activity.finish();
        } else {
            refreshNavView(activity);
        }
    }
}
