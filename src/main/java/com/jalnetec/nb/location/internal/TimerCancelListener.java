/*
 * Listener whose only effect is to stop and clear the provider's timer when any fix or error
 * arrives.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.pal.location.NBLocation;

class TimerCancelListener extends NBLocationListenerImpl {
  final NBLocationProviderImpl impl;

  TimerCancelListener(NBLocationProviderImpl impl) {
    this.impl = impl;
  }

  private void cancelTimer() {
    if (impl.timer != null) {
      impl.timer.cancel();
    }
    // Nulling the field lets later checks see that no timer is active.
    impl.timer = null;
    
  }

  @Override
  public void locationUpdated(NBLocation location) {
    cancelTimer();
  }

  @Override
  public void onLocationError(int error) {
    cancelTimer();
  }

  @Override
  public void providerStateChanged(int newState) {
  }

}
