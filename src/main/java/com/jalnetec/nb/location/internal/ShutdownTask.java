/*
 * Shuts down an NBLocationProviderImpl. It starts the linger timer, drops the request and tracking
 * lists, destroys the GPS helper, cancels and drops the network provider, and closes the platform
 * location cache. Exceptions are printed only in debug builds.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.pal.location.ILocationCache;

import sdk.NBInternal;
import sdk.ValueHolder;

class ShutdownTask extends ValueHolder {
  final NBLocationProviderImpl impl;

  ShutdownTask(NBLocationProviderImpl impl) {
    this.impl = impl;
  }

  @Override
  public void doWork() {
    try {
      impl.onStartLingerTimer();
      impl.pendingRequests = null;
      impl.trackingListeners = null;
      GPSLocationProviderHelper gpsHelper = GPSLocationProviderHelper
          .getInstance(null);
      if (gpsHelper != null)
        gpsHelper.destroy();

      if (impl.networkProvider != null) {
        impl.networkProvider.cancel();
      }
      impl.networkProvider = null;
      // Closing the cache has its own try, so a failure there is caught apart from the rest of the
      // shutdown.
      try {
        IPAL pal = NBInternal.getInstance().getPlatform();
        if (pal != null) {
          ILocationCache lc = pal.getLocationCache();
          if (lc != null)
            lc.close();
        }
      } catch (Exception e) {
        if (BuildConfig.DEBUG)
          e.printStackTrace(); // ignore.
      }
    } catch (Exception e) {
      if (BuildConfig.DEBUG)
        e.printStackTrace();
    }
  }

}
