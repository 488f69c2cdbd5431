/*
 * Wraps the database names for a status request; it is the status counterpart of SyncParameters.
 */
package com.jalnetec.ab.sync;

/**
 * The parameters of a synchronization status request: the names of the databases whose status
 * is requested.
 *
 * @see SyncStatusHandler
 */
public class SyncStatusParameters
{
  /**
   * Kept as the given reference; null or an empty array passes through unchanged.
   */
  private String[] syncNames;

  /**
   * Create the parameters of a synchronization status request
   *
   * @param syncNames
   *          the database names
   */
  public SyncStatusParameters(String[] syncNames)
  {
    this.syncNames = syncNames;
  }

  /**
   * @return the database names
   */
  public String[] getSyncNames()
  {
    return syncNames;
  }
}
// vim: sw=2 ts=2 noet
