/*
 * Wraps the list of databases for a sync request so that the handler gets them as a single object.
 */
package com.jalnetec.ab.sync;

/**
 * The parameters of a synchronization request: the SyncData of each database to synchronize.
 *
 * @see SyncHandler
 * @see SyncData
 */
public class SyncParameters
{
  /**
   * The caller's array is kept as it is, with no copy and no null check, and the getter returns
   * it.
   */
  private SyncData[] syncData;

  /**
   * Create the parameters of a synchronization request
   *
   * @param syncData
   *          the databases to synchronize with their items
   */
  public SyncParameters(SyncData[] syncData)
  {
    this.syncData = syncData;
  }

  /**
   * @return the databases to synchronize
   */
  public SyncData[] getSyncData()
  {
    return syncData;
  }
}
// vim: sw=2 ts=2 noet
