/*
 * Handles the latitude/longitude lookup started by the tracker. A result attaches the returned
 * navigation location to the tracker's current MapLocation and passes it on through
 * updateLocation; an error or timeout becomes error codes.
 */
package com.jalnetec.app.atlasbook.map;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.LocationRequest;
import com.jalnetec.nb.NBException;

class NavLocationCallback implements StatusCallback {
   final MapLocationTracker tracker;

   NavLocationCallback(
		MapLocationTracker tracker) {
      this.tracker = tracker;
   }

   @Override
   public void handleStatus(int source, int status, Object[] results) {
      switch(status) {
      case StatusCallback.STATUS_ERROR:
         // The ErrorResult sits in the second results slot, and its exception's own code is
         // reported ahead of the timeout code 2002.
         NBException e = ((ErrorResult)results[1]).getException();
         if (this.tracker.listener != null) {
            this.tracker.listener.onError(e.getErrorCode());
         }
         // falls through: the generic error is reported as well
      case StatusCallback.STATUS_TIMEOUT:
         if (this.tracker.listener != null) {
            this.tracker.listener.onError(2002);
         }
         break;
      case StatusCallback.STATUS_RESULT:
         LocationRequest request = (LocationRequest)results[1];
         // Unlike the listener calls, this runs even with no listener, and needs mapLocation
         // already set by the GPS callback.
         this.tracker.mapLocation.setNavLocation(request.getLocation());
         if (this.tracker.listener != null) {
            this.tracker.listener.updateLocation(this.tracker.mapLocation);
         }
         return;
      default:
         return;
      }

   }
}
