package com.jalnetec.pal.store;

/**
 * Key-value cache store keyed by strings, adding lookup by key on top of the record store.
 */
public interface IHashStore extends IStore {

/**
 * This function assigns a unique ID to an address book. This ID has has to be
 * unique across different address book. Once this id has been set call, any
 * calls to getRecordId would have to return Ids which are unique to that
 * address book. There is no requirement for IDs to be be unique across various
 * address book
 * 
 * @param cache_id
 *            of the cache
 * @throws NimStoreException
 */
	
	public void setCacheID(int cache_id);

/**
 * This function allows to set a maximum capacity on the number of objects in an address book
 * @param n number of records to be set as the maximum capacity
 * @throws NimStoreException  NimStoreException
 */

	public void setMaxRecords(int n);
	
 /**
  * Get resource in keyvalue pair
  * @param Key as specified in the key-value pair
  * @return
  */
	
	public byte [] get(String key);

	/**
	 * Removes an entry from the hashstore cache for given input key.
	 *  
	 * @param	key 	key to be deleted in the hash store
	 * @return 	deleted: true - delete successful; false - delete failed
	 */
	public boolean remove(String key);
	
  /**
   * Writes key-value to cache file
   * @param key
   * @param value
   * @throws NimStoreException
   */
	public void put(String key, byte [] value) throws NimStoreException ;

}
