/*
 * Handles network callbacks for an NBLocationRequestTracking. Each non-null fix stops the Wi-Fi
 * and cell timers, is reported when GPS is off or the last fix is stale, may start GPS tracking,
 * and then restarts both timers.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.pal.location.INetworkLocationListener;
import com.jalnetec.pal.location.NBLocation;

class TrackingNetworkListener implements INetworkLocationListener {
  final NBLocationRequestTracking tracking;

  TrackingNetworkListener(NBLocationRequestTracking tracking) {
    this.tracking = tracking;
  }
  
  /**
   * Reports the stored trackingState, not the incoming code, as an ordinary error.
   */
  public void onNetworkCriticalError(int error) {
    if (tracking.mListener != null)
      tracking.mListener.onLocationError(tracking.trackingState);
  }

  @Override
  public void locationUpdated(NBLocation location) {
    if (location != null) {
      tracking.cancelWifiTimer();
      tracking.cancelCellTimer();
      long diffTime = System.currentTimeMillis() - tracking.mLastFixTime;
      tracking.mLastFixTime = System.currentTimeMillis();
      GPSLocationProviderHelper gh = GPSLocationProviderHelper
          .getInstance(null);
      // A missing helper is treated the same as disabled GPS.
      if (gh == null || !gh.isEnabled()) {
        tracking.lastFixGps = false;
        tracking.mLastLocationFix = location;
        tracking.UpdateLocation(tracking.mLastLocationFix);
      } else {
        // With GPS on, the fix is reported only if there is no fix yet or if more than
        // get_TCELL_TIME() has passed. For example, with a limit of 30000 and 45000 ms since the
        // last fix, it is reported.
        if (tracking.mLastLocationFix == null
            || diffTime > tracking.get_TCELL_TIME()) {
          tracking.mLastLocationFix = location;
          tracking.UpdateLocation(tracking.mLastLocationFix);
        }
        // Enable GPS
        if (!tracking.lastFixGps && gh != null) {
          gh.requestTracking(tracking.gpsListener);
          tracking.mbGPSLocationFailed = false;
        }
      }

      tracking.startWifiTimer();
      tracking.startCellTimer();

    }
  }

  @Override
  public void onLocationError(int error) {
    // Network errors are ignored while GPS still works. Once GPS has failed, the translated code
    // is stored and both timers restart.
    if (tracking.mbGPSLocationFailed) {
      tracking.trackingState = tracking.translateErrorCode(error);
      tracking.startCellTimer();
      tracking.startWifiTimer();
      if (tracking.mListener != null)
        tracking.mListener.onLocationError(tracking.trackingState);
    }
  }

  @Override
  public void providerStateChanged(int newState) {
    return;
  }

}
