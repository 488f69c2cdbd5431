package com.jalnetec.ab.sync;

/**
 * The SyncStatusInformation interface encapsulates the generation value
 * for a dbName requested to retrieve synchronization.
 */
public interface SyncStatusInformation
{
  /**
   * The SyncGeneration for the specified dbName.
   * @return the sync generation for the specified dbName
   */
	public long getSyncGeneration();
	
  /**
   * The dbName that the information is for
   * @return the dbName the information is for
   */
	public String getSyncName();
}
// vim: sw=2 ts=2 noet
