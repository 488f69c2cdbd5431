/*
 * Feeds network fixes into an NBLocationRequestAccurate and records each non-null fix. The request
 * is finished only when GPS is off or a GPS fix is already pending. Network errors mark the
 * network as failed and go through translateErrorCode before they are reported.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.pal.location.INetworkLocationListener;
import com.jalnetec.pal.location.NBLocation;

class AccurateNetworkListener implements INetworkLocationListener {

  final NBLocationRequestAccurate accurate;
  
  AccurateNetworkListener(NBLocationRequestAccurate accurate) {
    this.accurate = accurate;
  }

  @Override
  public void locationUpdated(NBLocation location) {

    if (location == null)
      return;

    accurate.mLastFixTime = System.currentTimeMillis();
    accurate.mLastLocationFix = location;
    
    GPSLocationProviderHelper gph = GPSLocationProviderHelper.getInstance(null);
    // With GPS disabled no better fix can follow, so the network fix is reported at once. A null
    // helper falls to the else branch, where the fix is reported only if gpsFixPending is set.
    if (gph != null && !gph.isEnabled()) {
      accurate.UpdateLocation(accurate.mLastLocationFix);
      accurate.cancel();
    } else {
      if (accurate.gpsFixPending) {
        accurate.UpdateLocation(accurate.mLastLocationFix);
        accurate.cancel();
      }
    }

  }

  public void onNetworkCriticalError(int errortype) {
    accurate.mbNetworkLocationFailed = true;
    accurate.UpdateCriticalError(accurate.translateErrorCode(errortype));
  }

  @Override
  public void onLocationError(int error) {
    accurate.mbNetworkLocationFailed = true;
    accurate.UpdateError(accurate.translateErrorCode(error));
  }

  @Override
  public void providerStateChanged(int newState) {    return;  }

}
