/*
 * Stops fixes for one listener by calling cancelGetLocation on the provider, with QA logging
 * around the call in QA builds. A null listener is skipped, and exceptions are printed only in
 * debug builds.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.location.NBLocationListener;

class StopReceivingListener extends NBLocationProviderImpl.ListenerOperation {
  final NBLocationProviderImpl provider;

  StopReceivingListener(NBLocationProviderImpl provider, NBLocationListener listener) {
    // The qualified super call supplies the enclosing provider to the inner ListenerOperation
    // class.
    provider.super(listener);
    this.provider = provider;
  }

  @Override
  public void doWork() {
    try {
      if (BuildConfig.QA_LOGGING)
        NBQALogger.logNbiApiCall((byte) 0, "LocationProvider.stopReceivingFixes()", "");
      if (listener != null) {
        provider.cancelGetLocation(listener);
      }
      if (BuildConfig.QA_LOGGING)
        NBQALogger.logNbiApiCall((byte) 1, "LocationProvider.stopReceivingFixes()", "");
    } catch (Exception e) {
      if (BuildConfig.DEBUG)
        e.printStackTrace();
    }
  }
}
