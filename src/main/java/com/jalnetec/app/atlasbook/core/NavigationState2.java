/*
 * Holds navigation and display flags and reacts when some of them change. Turning track navigation
 * or follow-map on shows a notification when UiUtilities reports another package in the
 * foreground, and turning them off cancels it. Turning track navigation, follow-map or simulation
 * off calls promptRoaming, which opens the roaming prompt once if a prompt is pending and no
 * navigation mode is still active. Fileset download state also runs the one-shot callbacks
 * registered with setDownloadCallbacks.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.roaming.RoamingPromptionActivity;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.Location;
import com.jalnetec.ui.tilemap.android.GeoPoint;

public class NavigationState2 {

    private boolean filesetDownloading = false;
    private boolean keepScreenOn = false;
    private boolean sensorActive = false;
    private boolean lockedOrientation = false;
    private boolean trackNavEnabled;
    private boolean followMapEnabled;
    private boolean simulationActive;
    private boolean routeActive;
    private boolean nightMode = false;
    private boolean trafficEnabled = false;
    private boolean landmarksEnabled;
    /**
     * Last position set through updateLocation; null until the first call.
     */
    private Location lastLocation;
    private boolean roamingPromptPending;
    /**
     * One-shot callbacks; both are cleared after either one runs.
     */
    private Runnable onDownloadComplete, onDownloadCancelled;
    private boolean gpsEnabled;

    private void promptRoaming() {

        // isNavigationActive reads track navigation from SessionManager, so the prompt stays
        // pending while the session manager still reports navigating, even after
        // setTrackNavEnabled(false).
        if (isRoamingPromptPending() && !isNavigationActive()) {
            // Display roaming prompt activity
            Context context = UiEngine.getInstance().getContext();
            Intent intent = new Intent(context, RoamingPromptionActivity.class);
            // The flag lets the activity start even when the engine context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            // Cleared after showing, so the prompt appears at most once per
            // setRoamingPromptPending(true).
            setRoamingPromptPending(false);
        }
    }

    public Location getLocation() {
        return lastLocation;
    }

    public void updateLocation(GeoPoint loc, int tzOffset) {
        // The timezone offset is stored on the converted location, not on loc.
        lastLocation = loc.toNbLocation();
        lastLocation.setTz(tzOffset);
    }


    public void setDownloadCallbacks(Runnable onComplete, Runnable onCancel) {
        this.onDownloadComplete = onComplete;
        this.onDownloadCancelled = onCancel;
    }

    public void setTrackNavEnabled(boolean enabled) {
        // Compared against the cached value, which isTrackNavEnabled overwrites from
        // SessionManager, so a call matching the session state does nothing.
        if (trackNavEnabled != enabled) {
            trackNavEnabled = enabled;

            if (!enabled) promptRoaming();

            if (enabled) {
                // The background task is started only on a change to enabled.
                Utilities.startBackgroundTask();
                String pkgName = UiUtilities.getForegroundOtherPackage(UiEngine.getInstance().getContext());
                if (pkgName != null) {
                    UiEngine.getInstance().getNotificationController().showNotification(UiEngine.getInstance()
                            .getContext(), "tracknav");
                }
            } else {
                UiEngine.getInstance().getNotificationController().cancelNotification(UiEngine.getInstance()
                        .getContext(), "tracknav");

            }

        }
    }

    public void setFilesetDownloading(boolean filesetDownloading, boolean cancelled) {
        this.filesetDownloading = filesetDownloading;

        // Cancellation wins: with cancelled true and a cancel callback set, only that one runs;
        // with cancelled true but no cancel callback, the else branch still runs the complete
        // callback when downloading is false.
        if (cancelled && onDownloadCancelled != null) {
            onDownloadCancelled.run();
            onDownloadCancelled = onDownloadComplete = null;
        } else {

            // Example: setFilesetDownloading(false, false) after setDownloadCallbacks(a, b) runs a
            // once and clears both, so a second such call runs nothing.
            if (!filesetDownloading && onDownloadComplete != null) {
                onDownloadComplete.run();
                onDownloadCancelled = onDownloadComplete = null;
            }

            DebugLog.Logger.debug(this, "setFilesetDownloading=" + this.filesetDownloading);
        }
    }

    public void setFollowMapEnabled(boolean enabled) {
        // Unlike setTrackNavEnabled there is no change check, so repeating the same value shows or
        // cancels the notification again.
        followMapEnabled = enabled;

        if (!enabled) promptRoaming();

        if (enabled) {
            String pkgName = UiUtilities.getForegroundOtherPackage(UiEngine.getInstance().getContext());
            if (pkgName != null) {
                UiEngine.getInstance().getNotificationController().showNotification(UiEngine.getInstance()
                        .getContext(), "followmemap");
            }
        } else {
            UiEngine.getInstance().getNotificationController().cancelNotification(UiEngine.getInstance()
                    .getContext(), "followmemap");
        }

    }

    public boolean isTrackNavEnabled() {
        // Refreshes the cached flag from SessionManager on each read, overriding whatever
        // setTrackNavEnabled last stored.
        trackNavEnabled = SessionManager.getInstance().isNavigating();
        return trackNavEnabled;
    }

    public void setRouteActive(boolean enabled) {
        routeActive = enabled;
    }

    public boolean isFollowMapEnabled() {
        return followMapEnabled;
    }

    public void setSimulationActive(boolean active) {
        simulationActive = active;
        if (!active) promptRoaming();
    }

    public boolean isRouteActive() {
        return routeActive;
    }

    public void setRoamingPromptPending(boolean roamingPromptPending) {
        this.roamingPromptPending = roamingPromptPending;
    }

    public boolean isSimulationActive() {
        return simulationActive;
    }

    public void setGpsEnabled(boolean enabled) {
        gpsEnabled = enabled;
    }

    public boolean isRoamingPromptPending() {
        return roamingPromptPending;
    }

    public void setSensorActive(boolean sensorActive) {
        this.sensorActive = sensorActive;
    }

    public boolean isNavigationActive() {
        // True when any of the four modes is on, with track navigation taken from SessionManager.
        return isTrackNavEnabled() || followMapEnabled || simulationActive || routeActive;
    }

    public android.location.Location getSystemLocation() {
        // Reads the location helper directly; lastLocation is not used here.
        return UiEngine.getInstance().getLocationHelper().getLastLocation();
    }

    public void setLockedOrientation(boolean locked) {
        lockedOrientation = locked;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public boolean isGpsEnabled() {
        return gpsEnabled;
    }

    /**
     * Whether the navigation view shows 3D landmarks (route option flag 16).
     */
    public void setLandmarksEnabled(boolean enabled) {
        landmarksEnabled = enabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isFilesetDownloading() {
        return filesetDownloading;
    }

    public boolean isSensorActive() {
        return sensorActive;
    }

    public boolean isLockedOrientation() {
        return lockedOrientation;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }


}
