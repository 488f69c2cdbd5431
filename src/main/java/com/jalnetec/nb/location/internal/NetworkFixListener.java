/*
 * Feeds network callbacks into an NBLocationRequestNetworkLocation. A non-null fix is recorded
 * with its time, reported, and ends the request. Errors set the network-failed flag.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.pal.location.INetworkLocationListener;
import com.jalnetec.pal.location.NBLocation;

class NetworkFixListener implements INetworkLocationListener {
  final NBLocationRequestNetworkLocation location;

  NetworkFixListener(NBLocationRequestNetworkLocation location) {
    this.location = location;
  }
  
  public void onNetworkCriticalError(int errorState) {
      location.mbNetworkLocationFailed = true;
      // Unlike onLocationError, this passes the critical error code through without
      // translateErrorCode.
      location.UpdateCriticalError(errorState);
  }

  @Override
  public void locationUpdated(NBLocation location1) {
    // Null fixes leave the request running.
    if (location1 == null)
      return;

    location.mLastFixTime = System.currentTimeMillis();
    location.mLastLocationFix = location1;

    location.UpdateLocation(location.mLastLocationFix);
    location.cancel();
  }

  @Override
  public void onLocationError(int errorState) {
    location.mbNetworkLocationFailed = true;
    location.UpdateError(location.translateErrorCode(errorState));
  }
  

  @Override
  public void providerStateChanged(int newState) {
    return;
  }

}
