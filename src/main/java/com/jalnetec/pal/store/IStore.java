package com.jalnetec.pal.store;

/**
 * Record store addressed by integer record ids; changes reach disk only through save or close.
 */
public interface IStore {

/**
 * Add a new record to the end of the address book
 * @param data Data to be stored as a record in store
 * @param offSet
 * @param numBytes number of bytes of data to be added as record
 * @param newAddr only used for new AddressBooks when you do not want to replay any log that is in the file
 * @return recordId
 */
	public int addRecord(byte [] data, int offSet,
			int numBytes, boolean newAddr) throws NimStoreException;
	
	/**
  	 * This method closes the current data store
	 * If this is not closed, data won't be written to disk 
	 * @see save()
	 * @throws NimStoreException
	 */
	public void close() throws NimStoreException ;
	
	/**
	 * Clears the store entries.
	 */
	public void clear();
	

	/**
	 * Delete a record from the given store.
	 * @param recordId index of record to be deleted
	 * @param needReplay if true, then log the record deletion operation
	 * @throws NimStoreException
	 */
	public void deleteRecord(int recordId, boolean needReplay)
			throws NimStoreException ;
	
	/**
	 * Get the record enumerator for the address book. This function also performs a sorting, as sorting the records in the cache is 
	 * the responsibility of the cache store. The sorting order is based on comparator
	 * @return Enumeration of the recordids
	 * @throws NimStoreException RecordStoreException
	 */
	public NimRecordEnumerator enumerateRecords(IStoreComparator comparator)
			throws NimStoreException;
	
/**
 * Get number of records in the store 
 * @return
 */
	public int getNumRecords();
	
	
	/**
	 * Fetches the data corresponding to the given recordId
	 * @param recordId index of record to be read
	 * @return byte array data from the record corresponding to recordId
	 * @throws NimStoreException
	 */
	public byte[] getRecord(int recordId) throws NimStoreException ;
	
	/**
	 * Returns the id the next added record will receive.
	 */
	public int getNextRecordId() throws NimStoreException;
	/**
	 * Get size in bytes of the underlying datastructure
	 * @return size of store in bytes
	 */
	public long getSize();
	
	/**
	 * This function saves the in-memory cache or address book to the disk. Whenever this function is called
	 * the entire copy of the cache will be written to disk. In order to keep this write small,
	 * the cache should be kept at a small cache ~ 1MB
	 * NOT CACHED
	 * @throws NimStoreException 
	 */
	public void save() throws NimStoreException ;
	
	/**
	 * Sets the data corresponding to the given recordId
	 * @param recordId index of record to be written
	 * @param data data to be written
	 * @param noOfBytes number of bytes to be written
	 * @param offSet offset into data
	 * @param newAddr only used for new AddressBooks when you do not want to replay any log that is in the file
	 * @throws NimStoreException 
	 */
	
	public void setRecord(int recordId, byte [] data, int offSet,
			int noOfBytes, boolean newAddr) throws NimStoreException;
	
}
