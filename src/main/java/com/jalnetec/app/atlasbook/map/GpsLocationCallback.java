/*
 * Turns each status of the tracker's location request into tracker state and listener calls. An
 * error or timeout reports code 26. A result is dispatched to the engine as GPS data under request
 * 50004, stored as the tracker's current MapLocation, and then handled by the listener.
 */
package com.jalnetec.app.atlasbook.map;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.GPSPositionData;

class GpsLocationCallback implements StatusCallback {
   final MapLocationTracker tracker;

   GpsLocationCallback(
		MapLocationTracker tracker) {
      this.tracker = tracker;
   }

   @Override
   public void handleStatus(int source, int status, Object[] results) {
      // With no listener attached, every status is ignored, results included, so mapLocation is
      // not updated either.
      if(this.tracker.listener != null) {
         TrackerCallback local = this.tracker.listener;
         switch(status) {
         case StatusCallback.STATUS_ERROR:
         case StatusCallback.STATUS_TIMEOUT:
            local.onError(26);
            break;
         case StatusCallback.STATUS_RESULT:
            Location location = (Location)results[0];
            GPSPositionData gpsData = Utilities.toGpsDataFromAndroid(location);
            UiEngine.getInstance().dispatch(50004, new Object[]{gpsData}, (StatusCallback)null);
            this.tracker.mapLocation = new MapLocation(location);
            // An active listener gets the location later through the lookup's updateLocation; any
            // other listener gets it now through showLocation.
            if(local.isActive()) {
               MapLocationTracker.forwardLocation(this.tracker, location);
               return;
            }

            local.showLocation(this.tracker.mapLocation);
         }
      }

   }
}
