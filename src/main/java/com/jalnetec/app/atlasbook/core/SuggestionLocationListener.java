/*
 * Receives location results for a suggestion search and passes them to the controller. A fix
 * writes its coordinates into the search condition and submits LocationFoundSearchTask. A failure
 * other than code 1 tries the last known location and then the saved location. If neither exists,
 * GPS sending is switched off and LocationUnavailableSearchTask is submitted. Both paths do
 * nothing once gpsTimer is null, and both need a non-null condition.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.log.Logger;

class SuggestionLocationListener implements LocationCallback {
    final SuggestionSearchController controller;

    SuggestionLocationListener(SuggestionSearchController func) {
        this.controller = func;
    }

    @Override
    public void onStatusChanged(int error) {
        Logger.info(this, "[SuggestionSearchController][onLocationError]Request GPS Error," + error);
        // A null gpsTimer is treated as the request having timed out, and the error is only
        // logged.
        if (controller.gpsTimer == null) {
            DebugLog.logMessage(this, "[SuggestionSearchController][onLocationError]gps request timeout");
        } else if (error != 1) {//when location unavaiable, using last known location
            Location location = UiEngine.getInstance().getLocationHelper().getLastLocation();
            if (location == null)
                location = UiEngine.getInstance().getEpHelper().getSavedLocation();

            if (location != null) {
                // Returns so that a fallback location goes through the normal fix path and the
                // unavailable branch does not also run.
                onLocationChanged(location);
                return;
            }
            if (controller.condition != null) {
                Logger.info(this, "[SuggestionSearchController][onLocationError]No available GPS...");
                // GPS sending is turned off before the task runs, so the suggestion search goes
                // ahead without coordinates.
                controller.condition.setNeedSendGps(false);
                controller.requestTask = controller.executorService.submit(new LocationUnavailableSearchTask(this));
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (controller.gpsTimer == null) {
            DebugLog.logMessage(this, "[SuggestionSearchController][onLocationChanged]gps request timeout");
        } else {
            // A cleared condition means the fix is dropped and no task is submitted.
            if (controller.condition != null) {
                controller.condition.setLatitude(location.getLatitude());
                controller.condition.setLongitude(location.getLongitude());
                DebugLog.logMessage(this, "[SuggestionSearchController][onLocationChanged]Condition:" + controller.condition);
                controller.requestTask = controller.executorService.submit(new LocationFoundSearchTask(this));
            }
        }
    }
}
