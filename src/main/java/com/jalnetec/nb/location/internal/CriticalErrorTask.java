package com.jalnetec.nb.location.internal;

import sdk.ValueHolder;

/**
 * Deferred delivery of a critical error to the proxied listener, run via doWork.
 */
class CriticalErrorTask extends ValueHolder {
  final ProxyGPSLocationListener owner;
  final int                      errorCode;

  CriticalErrorTask(ProxyGPSLocationListener owner, int errorCode) {
    this.owner = owner;
    this.errorCode = errorCode;
  }

  @Override
  public void doWork() {
    owner.listener.onLocationCriticalError(errorCode);
  }

}
