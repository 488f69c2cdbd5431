/*
 * Adds server-side result details to SyncData. The constructor forwards name, generation and id to
 * SyncData and keeps only the server item count itself, while subclasses supply the
 * client-to-server id mapping, the excess count and the failed, inconsistent and full flags.
 * Because the class is abstract and its constructor protected, instances come only from
 * subclasses, which inherit the item list and its accessors unchanged.
 */
package com.jalnetec.ab.sync;

import java.util.Hashtable;

/**
 * The SyncInformation class extends SyncData with information about the
 * result of a sync session, such as the number of places on the server and
 * the mapping of client IDs to server IDs.
 */
public abstract class SyncInformation extends SyncData
{
	/**
	 * Total user data objects on the server, as given at construction; it is protected, so
	 * subclasses can read or change it, and getServerPlacesCount returns it unchanged.
	 */
	protected int count;

	protected SyncInformation(String name, long generation, long id, int count)
  {
		// Must come first in the constructor; the inherited item list starts empty.
		super(name, generation, id);
    this.count = count;
  }

  /**
	 * Returns a Hashtable mapping client IDs (Strings) to server IDs (Strings).
	 * @return a Hashtable mapping client IDs (Strings) to server IDs (Strings)
	 */
	public abstract Hashtable getClientServerMappings();

	/**
	 * The number of excess User Data items that exceed the total maximum
	 * number of records allowed.
	 * @return The number of excess User Data items that exceed the total maximum
	 * number of User Data records allowed.
	 */
	public abstract int getExcessCount();
	/**
	 * Return the server ID for the client ID.
	 * @param clientID The client ID to find.
	 * @throws IllegalArgumentException If the clientID cannot be looked up.
	 * @return Returns the associated server ID to the specified clientID
	 */
	public abstract String getServerMappingID(String clientID) throws IllegalArgumentException;

	/**
	 * The total number of User Data objects on the server.
	 * @return The total number of User Data objects on the server.
	 */
	public int getServerPlacesCount()
	{
		return count;
	}

	/**
	 * Returns true if the sync failed.
	 * @return whether the sync failed
	 */
	public abstract boolean hasSyncFailed();

	/**
	 * Returns true if server user data is inconsistent.
	 * 
	 * @return whether the sync data is inconsistent or not
	 */
	public abstract boolean isInConsistent();
	
	/**
	 * Returns true if the server user data store is full.
	 * @return whether the server user data store is full
	 */
	public abstract boolean isFull();
}
// vim: sw=2 ts=2 noet
