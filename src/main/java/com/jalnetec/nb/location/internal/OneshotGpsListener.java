/*
 * Adapts GPS callbacks for an NBLocationRequestGPSOneshot. The initialized flag limits it to
 * reporting at most one fix, every non-null fix cancels the request, and errors and provider state
 * changes are forwarded.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.pal.location.NBLocation;

class OneshotGpsListener implements NBLocationListener {
  final NBLocationRequestGPSOneshot oneshot;

  OneshotGpsListener(NBLocationRequestGPSOneshot oneshot) {
    this.oneshot = oneshot;
  }
  
  @Override
  public void locationUpdated(NBLocation location) {
    if (location == null)
      return;

    oneshot.mbGPSLocationFailed = false;

    // Only the first fix is reported, even if more arrive before cancel takes effect; later fixes
    // still call cancel.
    if (!oneshot.initialized) {
      oneshot.initialized = true;
      oneshot.UpdateLocation(location);
    }
    oneshot.cancel();
  }

  @Override
  public void onLocationCriticalError(int error) {
    oneshot.mbGPSLocationFailed = true;
    oneshot.UpdateCriticalError(error);
  }

  @Override
  public void onLocationError(int error) {
    oneshot.mbGPSLocationFailed = true;
    oneshot.UpdateError(error);
  }

  @Override
  public void providerStateChanged(int newState) {
    if (oneshot.mListener != null)
      oneshot.mListener.providerStateChanged(newState);
  }

}
