package com.jalnetec.app.atlasbook.map;

/**
 * Receives the locations and the errors of a LocationHelper.
 */
public interface MapLocationListener {
   /**
    * A fix, handed on as it came, without its navbuilder location looked up.
    */
   void onLocationReceived(MapLocation location);

   /**
    * A fix whose navbuilder location has been looked up.
    */
   void onLocationUpdated(MapLocation location);

   /**
    * An error code of the tracker, e.g. 26 when GPS is unavailable.
    */
   void onStatusReceived(int status);
}
