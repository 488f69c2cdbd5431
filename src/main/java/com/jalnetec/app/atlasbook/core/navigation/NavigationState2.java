/*
 * Abstract base for the navigation states that a NavigationHost drives. Subclasses get fix,
 * tracking and error callbacks plus pause, resume and stop, and the two static factories pick the
 * concrete state for tracking or route selection. configureRouteParameters is the shared route
 * setup: it reads the user's AvoidRouteOptions, feature flags from the UiEngine helpers and
 * AppSettings, and writes matching properties into the request's RouteConfiguration. When tracking
 * is off, it also starts the "NMAP" dialog feature. The location checks read the current fix from
 * the NavigationSettings source against the "initialnav" accuracy threshold; the other helpers
 * forward to the controller.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.location.Location;

import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.commonui.RequestDialogTask;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.preference.AvoidRouteOptions;
import com.jalnetec.app.util.PoiActionHelper;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.RouteConfiguration;
import com.jalnetec.nb.navigation.RoutePOIConfiguration;
import com.jalnetec.nb.navigation.RouteParameters;
import com.jalnetec.pal.android.gps.FlaggedLocation;

public abstract class NavigationState2 {
    private static final String LOG_TAG = "NE";
    protected NavigationHost controller;
    protected NavigationSettings gpsSource;
    protected NavListenerAdapter activeRequest;

    NavigationState2(NavigationHost controller, NavigationSettings gpsSource, NavListenerAdapter active) {
        this.controller = controller;
        this.gpsSource = gpsSource;
        this.activeRequest = active;
    }

    /**
     * Tracking is handled by a ResumeNavigationState.
     */
    static final NavigationState2 createTrackingState(NavigationHost controller, NavigationSettings source,
            NavListenerAdapter active) {
        return new ResumeNavigationState(controller, source, active);
    }

    static final NavigationState2 createRouteSelectState(NavigationHost controller, NavigationSettings source,
            NavListenerAdapter active) {
        return new NavTripHandler(controller, source, active);
    }

    protected final NavListenerAdapter getActiveRequest() {
        return activeRequest;
    }

    protected abstract void onFixError(int error);

    protected abstract void onFixUpdate(Location location);

    /**
     * Traffic is requested only for non-pedestrian options whose extra flags are not 2, and only
     * when justDrive is false. Speed cameras are written to the global Preferences singleton, so
     * the choice outlasts this configuration. They are on only when vehicle type is not 3, camera
     * type is not 0 and justDrive is false. So a pedestrian request gets traffic off, and
     * justDrive turns both off.
     */
    protected void applyTrafficSettings(RouteConfiguration configuration, AvoidRouteOptions options, boolean justDrive) {
        boolean set = !options.isPedestrian() && (options.getExtraFlags() != 2) && !justDrive;
        Preferences.getInstance().setUSE_SPEED_CAMERAS(
                (options.getVehicleType() != 3) && (options.getCameraType() != 0) && justDrive == false);
        configuration.setProperty(RouteConfiguration.TRAFFIC, set);
    }

    /**
     * The "NMAP" dialog feature gets a CrossStreetToggle holding the trip and justDrive flag as
     * its first callback, one shared CrossStreetOff for the other three slots, and an empty
     * argument string.
     */
    protected void requestRouteFromNmap(RouteConfiguration trip, boolean justDrive) {
        final CrossStreetToggle onCloseCaptions =
                new CrossStreetToggle(trip, justDrive);
        final CrossStreetOff emptyCallback = new CrossStreetOff(trip);
        FeatureManager.getInstance().startDialogFeatureWithArgs("NMAP",
                onCloseCaptions, emptyCallback, emptyCallback, emptyCallback, "");
    }

    /**
     * Works in place on param and the RouteConfiguration it holds. It also writes two global
     * settings: the speed-camera preference through applyTrafficSettings and the landmarks flag on
     * the navigation state. Properties that a branch does not touch keep their earlier values.
     */
    protected void configureRouteParameters(RouteParameters param, AvoidRouteOptions options, boolean justDrive) {
        RouteConfiguration trip = param.getRouteConfiguration();
        // Avoid flag 16 turns ferry maneuvers off; without it they stay on.
        if (options.isAvoided(16)) {
            trip.setProperty(RouteConfiguration.FERRY_MANUEVERS, false);
        } else {
            trip.setProperty(RouteConfiguration.FERRY_MANUEVERS, true);
        }
        // With no current POI, the destination POI on param is left as it was.
        POI destPoi = PoiActionHelper.getCurrentPoi();
        if (null != destPoi) {
            param.setDestPOI(destPoi);
        }
        trip.setProperty(RouteConfiguration.ORIGIN_LOCATION, true);
        trip.setProperty(RouteConfiguration.DEST_LOCATION, true);
        trip.setProperty(RouteConfiguration.ROUTE_EXTENT, true);

        trip.setProperty(RouteConfiguration.BRIDGE_MANUEVERS, false);
        trip.setProperty(RouteConfiguration.COUNTRY_INFO, true);

        trip.setProperty(RouteConfiguration.ENTER_COUNTRY_MANUEVERS, true);
        trip.setProperty(RouteConfiguration.ROUNDABOUTS_MANUEVERS, true);

        trip.setProperty(RouteConfiguration.TUNNEL_MANUEVERS, true);
        trip.setProperty(RouteConfiguration.UNPAVED, true);
        trip.setProperty(RouteConfiguration.ROUTE_POLYLINE, false);

        trip.setProperty(RouteConfiguration.HIGH_WAY_EXIT, true);

        // content model related
        boolean hasPOIReach = options.isNavShowEnabled(4);
        boolean hasLocalData = options.hasLocalData(UiEngine.getInstance().getContext());
        // The non-short-circuit & means hasLocalData is evaluated even when POI reach is off;
        // enhanced content needs both.
        boolean enhancedCM = hasPOIReach & hasLocalData;
        // 2a. overhead sign
        trip.setProperty(RouteConfiguration.OVERHEAD_SIGNS, options.isNavShowEnabled(1));
        // 2b. speed limit
        trip.setProperty(RouteConfiguration.SPEED_LIMITS,
                UiEngine.getInstance().getGjHelper().isFeatureEnabled("SPDL") &&
                AppSettings.getInstance(UiEngine.getInstance().getContext()).isAnyAlertOn()
                );
        // 2c. junction view
        trip.setProperty(RouteConfiguration.MOTORWAY_JUNCTION_OBJECTS,
                options.isNavShowEnabled(2));
        // 2d. enhanced content model
        trip.setProperty(RouteConfiguration.ENHANCED_CONTENT_MODEL, enhancedCM);

        boolean lgFeatureEnabled = UiEngine.getInstance().getGjHelper().isFeatureEnabled("LNGD");
        // Lane guidance needs the "LNGD" feature and vehicle type 0 or 1, so type 2 gets it
        // written as false. Type 3 leaves all three guidance properties untouched.
        boolean laneGuidance = lgFeatureEnabled
                && (options.getVehicleType() == 0 || options.getVehicleType() == 1);
        // lane and natural guidance are not set for vehicle type 3
        if (options.getVehicleType() != 3) {
            trip.setProperty(RouteConfiguration.LANE_GUIDANCE, laneGuidance);
            trip.setProperty(RouteConfiguration.NATURAL_GUIDANCE, UiEngine.getInstance().getGjHelper().isFeatureEnabled(
                    "NGBASE"));
            trip.setProperty(RouteConfiguration.ENHANCED_NATURAL_GUIDANCE, UiEngine.getInstance().getGjHelper().isFeatureEnabled(
                    "NGEXTD"));
        }
        // Taken from nav show flag 16 whatever the vehicle type.
        UiEngine.getInstance().getNavigationState().setLandmarksEnabled(
                options.isNavShowEnabled(16));

        // Route POIs are requested only with nav show flag 8. Vehicle type 3 searches the routing
        // categories and other types the store categories; the result count comes from the
        // configured nav width.
        if (options.isNavShowEnabled(8)) {
            RoutePOIConfiguration poiConfig = new RoutePOIConfiguration("atlasbook-standard-2");
            if (options.getVehicleType() == 3) {
                poiConfig.addSearchCagetories(AppConfig.routingCategoryCodes);
            } else {
                poiConfig.addSearchCagetories(AppConfig.storeCategoryCodes);
            }
            poiConfig.setResultCount( UiEngine.getInstance().getBiHelper().getNavWidth());
            param.setPoiConfiguration(poiConfig);
        }

        if (options.isSpeedCamera()) {
            param.getRouteOptions().setCameraType(1);
        } else {
            param.getRouteOptions().setCameraType(0);
        }

        applyTrafficSettings(trip, options, justDrive);

        // justDrive disables navigation, enhanced routing, alternates and label points together.
        if (justDrive == false) {
            trip.setProperty(RouteConfiguration.ENHANCED_ROUTE, true);
            trip.setProperty(RouteConfiguration.DISABLE_NAVIGATION, false);
            // Up to three alternate routes, with label points, are requested only when alternates
            // are enabled on the trip handle and the route is not fixed.
            if (gpsSource.getTripHandle().isAlternateRoutesEnabled()
                    && !gpsSource.getTripHandle().isRouteFixed()) {
                // 1. alternate route
                trip.setProperty(RouteConfiguration.ALTERNATE_ROUTES, true);
                param.setMaxAlternateRoutes(3);
                // 2. Label points
                trip.setProperty(RouteConfiguration.LABEL_POINTS, true);
            } else {
                trip.setProperty(RouteConfiguration.ALTERNATE_ROUTES, false);
                trip.setProperty(RouteConfiguration.LABEL_POINTS, false);
            }
        } else {
            trip.setProperty(RouteConfiguration.ENHANCED_ROUTE, false);
            trip.setProperty(RouteConfiguration.DISABLE_NAVIGATION, true);
            trip.setProperty(RouteConfiguration.ALTERNATE_ROUTES, false);
            trip.setProperty(RouteConfiguration.LABEL_POINTS, false);
        }

        // In tracking mode, voice, cross streets and the route map are switched off and the NMAP
        // dialog is not started. Otherwise the dialog starts before voice, language and
        // pronunciation are set. ROUTE_MAP is false on both paths.
        if (Utilities.isTrackingEnabled()) {
            trip.setProperty(RouteConfiguration.VOICE, false);
            trip.setProperty(RouteConfiguration.CROSS_STREET, false);
            trip.setProperty(RouteConfiguration.ROUTE_MAP, false);
        } else {
            requestRouteFromNmap(trip, justDrive);

            trip.setProperty(RouteConfiguration.VOICE, true);
            param.setLanguage(AppSettings.getInstance(UiEngine.getInstance().getContext())
                    .getLanguageRaw());
            String raw = AppSettings.getInstance(UiEngine.getInstance().getContext()).getVoiceType();
            // Drops everything up to and including the first "-", so "ab-cd" becomes "cd". With no
            // "-", indexOf gives -1, the prefix is empty and the string is kept whole.
            String s = raw.replace(raw.substring(0, raw.indexOf("-") + 1), "");
            param.getRouteOptions().setPronunStyle(s);
            trip.setProperty(RouteConfiguration.ROUTE_MAP, false);
        }
    }

    protected final void updateStatus(String s, boolean clear) {
        controller.showMessage(s, clear);
    }

    protected final void setTrackingEnabled(boolean enabled) {
        controller.setRunning(enabled);
    }

    protected final NavigationSettings getGpsSource() {
        return gpsSource;
    }

    protected final RequestDialogTask getProgressUi() {
        return controller.getView();
    }

    protected final NavigationHost getController() {
        return controller;
    }

    /**
     * True only for a FlaggedLocation whose flag is false; no location, or a plain Location,
     * counts as certain. The logged accuracy and threshold do not affect the result.
     */
    protected final boolean isUncertainGps() {
        boolean unertainGPS = false;
        if (gpsSource.getLocation() != null) {
            android.location.Location nbLocation = gpsSource.getLocation();
            NavLog.logInfoWithTag(LOG_TAG, "GPS", "isUnCertainGPS accuracy: "
                    + nbLocation.getAccuracy() + " "
                    + UiEngine.getInstance().getLocationHelper().getAccuracyThreshold("initialnav"));
            NavLog.logInfoWithTag(LOG_TAG, "GPS", "isUnCertainGPS altitude: "
                    + nbLocation.getAltitude());
            NavLog.logInfoWithTag(LOG_TAG, "GPS",
                    "isUnCertainGPS instanceof Nimlocation "
                            + ((nbLocation instanceof FlaggedLocation ? "true"
                                    : "false")));

            unertainGPS = (nbLocation instanceof FlaggedLocation && !((FlaggedLocation) nbLocation)
                    .getFlag());
        }
        return unertainGPS;
    }

    /**
     * Since && binds tighter than ||, a FlaggedLocation with its flag set is always valid, and any
     * location passes when its accuracy is within the "initialnav" tolerance. With tolerance 50, a
     * plain Location of accuracy 30 passes and an unflagged one of accuracy 80 fails. No location
     * gives false.
     */
    protected final boolean hasValidSelectorLocation() {
        boolean result = false;
        if (gpsSource.getLocation() != null) {
            android.location.Location nbLocation = gpsSource.getLocation();
            int tolerance = UiEngine.getInstance().getLocationHelper().getAccuracyThreshold("initialnav");
            NavLog.logInfoWithTag(LOG_TAG, "GPS",
                    "hasValidRouteSelectorLocation accuracy: "
                            + nbLocation.getAccuracy() + " " + tolerance);
            result = nbLocation instanceof FlaggedLocation
                    && ((FlaggedLocation) nbLocation).getFlag()
                    || nbLocation.getAccuracy() <= tolerance;
        }
        return result;
    }

    protected abstract void onResume();

    protected abstract void onPause();

    protected abstract void onStop();

    protected final void stopGpsListening() {
        // Cancels only while the trip navigator is registered, so a second call finds no listener
        // and does nothing.
        if (UiEngine.getInstance().getLocationHelper().hasListener(UiEngine.getInstance().getTripNavigator())) {
            NavLog.logInfoWithTag(LOG_TAG, "GPS",
                    "GPSTracing: cancel GPS in stopGPSListening");
            UiEngine.getInstance().getLocationHelper().cancel(UiEngine.getInstance().getTripNavigator());
        }
    }

    protected abstract void onNavigationError(int error);

    protected abstract void onTrackingUpdate(Location location);
}
