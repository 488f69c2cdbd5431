/*
 * Replays the provider's currentLocation, read at run time rather than at construction, through
 * the provider's own locationUpdated callback.
 */
package com.jalnetec.nb.location.internal;

class LastLocationUpdater implements Runnable {
  final NBNetworkLocationProvider provider;
  
  LastLocationUpdater(NBNetworkLocationProvider provider) {
    this.provider = provider;
  }

  @Override
  public void run() {
      provider.locationUpdated(provider.currentLocation);
  }

}
