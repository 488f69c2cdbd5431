/*
 * Task that hands a provider state, captured at construction, to the listener wrapped by a
 * ProxyGPSLocationListener when doWork runs.
 */
package com.jalnetec.nb.location.internal;

import sdk.ValueHolder;

class ProviderStateTask extends ValueHolder {
  final ProxyGPSLocationListener owner;
  final int                      state;

  ProviderStateTask(ProxyGPSLocationListener owner, int state) {
    this.owner = owner;
    this.state = state;
  }

  @Override
  public void doWork() {
    owner.listener.providerStateChanged(state);
  }
}
