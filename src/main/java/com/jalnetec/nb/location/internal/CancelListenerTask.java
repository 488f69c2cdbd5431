/*
 * Cancels everything tied to one listener on an NBLocationProviderImpl. Matching pending requests
 * are cancelled and removed, matching tracking entries are removed, and the linger timer is
 * stopped once no tracking listener remains. Matching uses reference identity, not equals.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.location.NBLocationListener;

import java.util.Vector;

class CancelListenerTask extends NBLocationProviderImpl.ListenerOperation {
  final NBLocationProviderImpl provider;

  CancelListenerTask(NBLocationProviderImpl impl, NBLocationListener l) {
    // ListenerOperation is an inner class of NBLocationProviderImpl, so its enclosing instance
    // must be supplied through this qualified super call.
    impl.super(l);
    provider = impl;
  }

  @Override
  public void doWork() {
    Vector todeleteVector = new Vector();
    if (BuildConfig.QA_LOGGING)
      NBQALogger.logNbiApiCall((byte) 0, "LocationProvider.cancelGetLocation()", "");

    if (provider.pendingRequests != null && provider.pendingRequests.size() > 0) {
      for (int i = 0; i < provider.pendingRequests.size(); i++) {
        NBLocationRequest request = (NBLocationRequest) provider.pendingRequests.elementAt(i);
        if (request != null) {
          NBLocationListener reqListener = request.getLocationListener();
          if (listener == reqListener) {
            todeleteVector.addElement(request);
            request.cancel();
          }
        }
      }
    }
    // Removal happens after the scan, so deleting from pendingRequests cannot shift indexes under
    // the loop and skip entries.
    for (int x = 0; x < todeleteVector.size(); x++) {
      provider.pendingRequests.removeElement(todeleteVector.elementAt(x));
    }
    todeleteVector.removeAllElements();

    if (provider.trackingListeners != null && provider.trackingListeners.size() > 0) {
      for (int i = 0; i < provider.trackingListeners.size(); i++) {
        NBLocationListener reqListener = (NBLocationListener) provider.trackingListeners
            .elementAt(i);
        if (listener == reqListener) {
          todeleteVector.addElement(reqListener);
        }
      }
    }

    for (int x = 0; x < todeleteVector.size(); x++) {
      provider.trackingListeners.removeElement(todeleteVector.elementAt(x));
    }
    todeleteVector.removeAllElements();

    // The linger timer is stopped only when no tracking listener is left, so it keeps running
    // while other trackers remain.
    if (provider.lingerTimer != null && provider.trackingListeners.size() == 0) {
      provider.lingerTimer.cancel();
      provider.lingerTimer = null;
    }

    if (BuildConfig.QA_LOGGING)
      NBQALogger.logNbiApiCall((byte) 1, "LocationProvider.cancelGetLocation()", "");
  }
}
