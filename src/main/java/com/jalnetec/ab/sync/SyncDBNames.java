package com.jalnetec.ab.sync;

/**
 * The SyncDBNames interface defines the database names that
 * can be requested to be sync'd when an application
 * uses the sync API. Sync is performed
 * based on the db name.
 */
public interface SyncDBNames
{
	/**
	 * Synchronize the favorite places libraries
	 */
	public static final String SYNC_FAVORITES = "favorites"; //$NON-NLS-1$

	/**
	 * Synchronize the recents places library
	 */
	public static final String SYNC_RECENTS = "recents"; //$NON-NLS-1$
	
	/**
	 * Synchronize the place inbox
	 */
	public static final String SYNC_PLACE_INBOX = "placeinbox"; //$NON-NLS-1$
		
}
// vim: sw=2 ts=2 noet
