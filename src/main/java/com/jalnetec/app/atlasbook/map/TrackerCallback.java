/*
 * Listener that the tracker reports fixes, looked-up locations and error codes to.
 */
package com.jalnetec.app.atlasbook.map;

public interface TrackerCallback {
   void updateLocation(MapLocation location);

   void showLocation(MapLocation location);

   void onError(int errorCode);

   boolean isActive();
}
