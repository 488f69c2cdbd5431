/*
 * Starts and stops location tracking through the engine and holds the latest fix and the listener
 * told about it. startTracking hands the engine a GpsLocationCallback, which fills mapLocation and
 * may call reportLocation. Its NavLocationCallback then adds the navigation location and notifies
 * the listener.
 */
package com.jalnetec.app.atlasbook.map;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;

public class MapLocationTracker {
   MapLocation mapLocation;
   TrackerCallback listener;
   private boolean tracking;

   public MapLocationTracker(TrackerCallback listener) {
      this.listener = listener;
   }

   private void reportLocation(Location loc) {
      double latitude = loc.getLatitude();
      double longitude = loc.getLongitude();
      Object[] param = new Object[]{Double.valueOf(latitude), Double.valueOf(longitude)};
      // Only latitude and longitude are sent, and the result is applied to mapLocation, so the GPS
      // callback must set it before calling here.
      UiEngine.getInstance().dispatch(8001, param, new NavLocationCallback(this));
   }

   // lets the GPS callback reach the private lookup
   static void forwardLocation(MapLocationTracker tracker, Location location) {
      tracker.reportLocation(location);
   }

   public void stopTracking() {
      this.tracking = false;
      UiEngine.getInstance().dispatch(107, (Object[])null, (StatusCallback)null);
   }

   public void startTracking(boolean local) {
      this.tracking = true;
      UiEngine.getInstance().dispatch(106, new Object[]{Boolean.valueOf(local)}, new GpsLocationCallback(this));
   }

   public boolean isTracking() {
      return this.tracking;
   }

   public MapLocation getMapLocation() {
      return this.mapLocation;
   }

   public void clearListener() {
      this.listener = null;
   }
}
