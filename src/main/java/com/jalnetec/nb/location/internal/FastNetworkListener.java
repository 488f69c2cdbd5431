/*
 * Feeds network callbacks into an NBLocationRequestFast. Any non-null fix is stored, reported and
 * cancels the request straight away, without the GPS check the accurate variant makes. Network
 * errors set the network-failed flag and go through translateErrorCode.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.pal.location.INetworkLocationListener;
import com.jalnetec.pal.location.NBLocation;

class FastNetworkListener implements INetworkLocationListener {

  final NBLocationRequestFast fast;

  FastNetworkListener(NBLocationRequestFast fast) {
    this.fast = fast;
  }

  @Override
  public void locationUpdated(NBLocation location) {

    // Null fixes are ignored, so the request keeps waiting.
    if (location == null)
      return;

    fast.mLastFixTime = System.currentTimeMillis();
    fast.mLastLocationFix = location;
    fast.UpdateLocation(fast.mLastLocationFix);
    fast.cancel();
  }

  public void onNetworkCriticalError(int errortype) {
    fast.mbNetworkLocationFailed = true;
    fast.UpdateCriticalError(fast.translateErrorCode(errortype));
  }

  @Override
  public void onLocationError(int error) {
    fast.mbNetworkLocationFailed = true;
    fast.UpdateError(fast.translateErrorCode(error));
  }

  @Override
  public void providerStateChanged(int newState) {
    return;
  }

}
