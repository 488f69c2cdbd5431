/*
 * Forwards GPS callbacks into an NBLocationRequestFast. Each non-null fix clears the GPS-failed
 * flag, is stored with its time, is reported, and ends the request through cancel. GPS errors set
 * the flag and pass the code on unchanged.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.pal.location.NBLocation;

class FastGpsListener implements NBLocationListener {

  final NBLocationRequestFast fast;

  FastGpsListener(NBLocationRequestFast fast) {
    this.fast = fast;
  }

  @Override
  public void locationUpdated(NBLocation location) {
    if (location != null) {
      fast.mbGPSLocationFailed = false;

      fast.mLastFixTime = System.currentTimeMillis();
      fast.mLastLocationFix = location;
      // update location
      fast.UpdateLocation(fast.mLastLocationFix);
      // cancel the action
      fast.cancel();
    }

  }

  @Override
  public void onLocationCriticalError(int error) {
    fast.mbGPSLocationFailed = true;
    fast.UpdateCriticalError(error);
  }

  @Override
  public void onLocationError(int error) {
    fast.mbGPSLocationFailed = true;
    fast.UpdateError(error);
  }

  @Override
  public void providerStateChanged(int newState) {   }

}
