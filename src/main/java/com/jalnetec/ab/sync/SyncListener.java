package com.jalnetec.ab.sync;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Listener for the requests of a {@link SyncHandler} and of a {@link SyncStatusHandler}.
 */
public interface SyncListener extends NBHandlerListener
{
  /**
   * Called when a synchronization request has completed.
   *
   * @param syncInfo
   *          the synchronization result for each database
   * @param handler
   *          the SyncHandler whose request has completed
   */
  public void onSync(SyncInformation[] syncInfo, SyncHandler handler);

  /**
   * Called when a synchronization status request has completed.
   *
   * @param syncInfo
   *          the status of each database
   * @param handler
   *          the SyncStatusHandler whose request has completed
   */
  public void onStatusUpdate(SyncStatusInformation[] syncInfo, SyncStatusHandler handler);
}
// vim: sw=2 ts=2 noet
