package com.jalnetec.pal.location;

import com.jalnetec.pal.store.NimStoreException;

import java.util.Vector;

/**
 * This is the interface describes the location cache.
 * This interface is used to Set/Get the location values for a given key.
 */
public interface ILocationCache
{
	/**
	 * Get the values associated with the keys.
	 * @param keys The keys that uniquely identify the portions of the
	 * map that are being represented by the given locations.
	 * @return The entries found in the cache for the given keys.
	 */
	public Vector getEntries(Vector keys) throws NimStoreException;
	
	/**
	 * Get the count of the entries that are being cached.
	 * @return number of cached entries
	 */
	public long getSize();
	
	/**
	 * Puts the location tiles on to the cache.
	 * @param tiles a vector of locations to be stored. 
	 * 
	 */
	public void putLocationTile(Vector tiles) throws NimStoreException;
	
	/**
	 * Deletes the Entries associated with the input keys
	 * @param keysList List of Keys which has to be deleted 
	 */
	public void deleteEntries(Vector keysList) throws NimStoreException;
	
	/**
     * Deletes the entries older than the age specified.
     * @param age Latency period for each entry.
     * @return true if deletion was performed, else false
     */
	public boolean deleteEntries(long age) throws NimStoreException;
	
	/**
	 * Deletes all the elements in the cache
	 */
	public void clear();
	
	/**
	 * Close the DB.
	 */
	public void close() throws NimStoreException;

}
