/*
 * Bridges a MapLocationTracker to one MapLocationListener: the tracker calls back through
 * TrackerCallback, and each callback is forwarded while a listener is set. Tracking starts and
 * stops only on a change of state, and destroy ends tracking, detaches from the tracker and drops
 * the listener, after which every callback is ignored and isActive reports false.
 */
package com.jalnetec.app.atlasbook.map;

/**
 * Runs a MapLocationTracker for a MapLocationListener and hands the tracker's locations and
 * errors on to it.
 */
public class LocationHelper implements TrackerCallback {
   private final MapLocationTracker tracker;
   private MapLocationListener listener;

   public LocationHelper(MapLocationListener listener) {
      this.listener = listener;
      this.tracker = new MapLocationTracker(this);
   }

   /**
    * Starts tracking unless it is running already.
    * @param local passed to the tracker's start request
    */
   public void setGpsState(boolean local) {
      // The guard keeps a second call from restarting a running tracker, so the local flag counts
      // only on the first start.
      if(!this.tracker.isTracking()) {
         this.tracker.startTracking(local);
      }
   }

   public boolean isStarted() {
      return this.tracker.isTracking();
   }

   public void stop() {
      if(this.tracker.isTracking()) {
         this.tracker.stopTracking();
      }
   }

   public void destroy() {
      this.stop();
      // Stopped first, then detached, so the tracker has no callback left once the listener is
      // dropped.
      this.tracker.clearListener();
      this.listener = null;
   }

   public MapLocation getLastLocation() {
      // Returns the tracker's last location even after tracking has stopped, unlike
      // getCurrentLocation.
      return this.tracker.getMapLocation();
   }

   /**
    * @return the last location while tracking, else null
    */
   public MapLocation getCurrentLocation() {
      return this.tracker.isTracking() ? this.tracker.getMapLocation() : null;
   }

   @Override
   public void updateLocation(MapLocation location) {
      if(this.listener != null) {
         this.listener.onLocationUpdated(location);
      }
   }

   @Override
   public void showLocation(MapLocation location) {
      if(this.listener != null) {
         this.listener.onLocationReceived(location);
      }
   }

   @Override
   public void onError(int errorCode) {
      if(this.listener != null) {
         // Errors reach the listener unchanged, as a status code.
         this.listener.onStatusReceived(errorCode);
      }
   }

   /**
    * While a listener is set, each fix first gets its navbuilder location.
    */
   @Override
   public boolean isActive() {
      return this.listener != null;
   }
}
