/*
 * Feeds GPS callbacks into an NBLocationRequestTracking without ever cancelling it, so tracking
 * continues after each fix. Fixes mark the last fix as GPS, errors mark GPS as failed, and state
 * changes go to the request's listener.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.pal.location.NBLocation;

class TrackingGpsListener implements NBLocationListener {
  final NBLocationRequestTracking tracking;

  TrackingGpsListener(NBLocationRequestTracking tracking) {
    this.tracking = tracking;
  }

  @Override
  public void locationUpdated(NBLocation aLocation) {
    if (aLocation != null) {
      // lastFixGps tells TrackingNetworkListener that GPS is already producing fixes, so it does
      // not request GPS tracking again.
      tracking.lastFixGps = true;
      tracking.mbGPSLocationFailed = false;
      tracking.mLastFixTime = System.currentTimeMillis();
      tracking.mLastLocationFix = aLocation;
      tracking.UpdateLocation(tracking.mLastLocationFix);
    }

  }

  @Override
  public void onLocationCriticalError(int error) {
    tracking.mbGPSLocationFailed = true;
    tracking.UpdateCriticalError(error);
  }

  @Override
  public void onLocationError(int error) {
    tracking.mbGPSLocationFailed = true;
    tracking.UpdateError(error);
  }

  @Override
  public void providerStateChanged(int newState) {
    if (tracking.mListener != null)
      tracking.mListener.providerStateChanged(newState);
  }

}
