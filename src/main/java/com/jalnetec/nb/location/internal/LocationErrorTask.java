package com.jalnetec.nb.location.internal;

import sdk.ValueHolder;

/**
 * Deferred delivery of a non-critical error to the proxied listener, run via doWork.
 */
class LocationErrorTask extends ValueHolder {
  final ProxyGPSLocationListener owner;
  final int                      errorCode;

  LocationErrorTask(ProxyGPSLocationListener owner, int errorCode) {
    this.owner = owner;
    this.errorCode = errorCode;
  }

  @Override
  public void doWork() {
    owner.listener.onLocationError(errorCode);
  }

}
