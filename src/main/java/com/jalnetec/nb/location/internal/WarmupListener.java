/*
 * Feeds fixes into an NBLocationRequestWarmup. A non-null fix is stored, clears the GPS-failed
 * flag, is reported and cancels the request; errors set the flag and pass the code on.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.pal.location.NBLocation;

class WarmupListener extends NBLocationListenerImpl {
  final NBLocationRequestWarmup warmup;

  WarmupListener(NBLocationRequestWarmup warmup) {
    this.warmup = warmup;
  }

  @Override
  public void locationUpdated(NBLocation location) {
    if (location == null)
      return;

    // Unlike the other request listeners, no fix time is recorded here.
    warmup.mLastLocationFix = location;
    warmup.mbGPSLocationFailed = false;

    warmup.UpdateLocation(warmup.mLastLocationFix);
    warmup.cancel();
  }

  @Override
  public void onLocationError(int error) {
    warmup.mbGPSLocationFailed = true;
    warmup.UpdateError(error);
  }

  @Override
  public void providerStateChanged(int newState) {
  }

}
