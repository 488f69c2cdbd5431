/*
 * Tears down all location activity of an NBLocationProviderImpl: it stops and clears the request
 * timer, cancels every pending request through its listener, empties the tracking listeners and
 * stops the linger timer.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.location.NBLocationException;
import com.jalnetec.nb.location.NBLocationListener;

import sdk.ValueHolder;

class CancelAllTask extends ValueHolder {
  final NBLocationProviderImpl impl;

  CancelAllTask(NBLocationProviderImpl impl) {
    this.impl = impl;
  }

  @Override
  public void doWork() {
    if (impl.timer != null) {
      impl.timer.cancel();
    }
    impl.timer = null;

    // The loop ends only when pendingRequests is empty, so each pass depends on cancelGetLocation
    // removing the first request.
    while (impl.pendingRequests != null && impl.pendingRequests.size() > 0) {
      NBLocationRequest request = (NBLocationRequest) impl.pendingRequests.firstElement();
      if (request != null) {
        NBLocationListener l = request.getLocationListener();
        try {
          impl.cancelGetLocation(l);
        } catch (NBLocationException e) {
          if (BuildConfig.DEBUG)
            e.printStackTrace();
        }
      }
    }

    if (impl.trackingListeners != null) impl.trackingListeners.removeAllElements();

    if (impl.lingerTimer != null) {
      impl.lingerTimer.cancel();
    }
    impl.lingerTimer = null;
  }

}
