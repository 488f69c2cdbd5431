/*
 * Task that hands a fix, captured at construction, to the listener wrapped by a
 * ProxyGPSLocationListener when doWork runs.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.pal.location.NBLocation;

import sdk.ValueHolder;

class LocationUpdateTask extends ValueHolder {
  final ProxyGPSLocationListener owner;
  final NBLocation               location;
  
  LocationUpdateTask(ProxyGPSLocationListener owner, NBLocation location) {
    this.owner = owner;
    this.location = location;
  }

  @Override
  public void doWork() {
    owner.listener.locationUpdated(location);
  }
}
