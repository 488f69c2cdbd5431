package com.jalnetec.ab.datastore;

/**
 * 
 *	Parameters class for Collective Store to store or retrieve data from server.
 *	
 */
public class DataStoreParameters {
	
	/**
	 * Constant for store action
	 *
	 */
	public final static byte STORE = 1;
	
	/**
	 * Constant for retrieve action
	 *
	 */
	public final static byte RETRIEVE = 2;
	
	/**
	 * Constant for delete action
	 *
	 */
	public final static byte DELETE = 3;
	
	/**
	 * Data to be stored or retrieved.
	 */
	private DataStoreData[] data;
	
	/**
	 * Ids for the data to be retrieved
	 */
	private String[] storeIds;
	
	/**
	 * Time to live (TTL) for the data
	 */
	private long timeToLive;
	
	/**
	 * Type of action to be performed. (e.g., Store data, retrieve data or delete data)
	 */
	private byte action = 0;
	
	/**
	 * Constructs a DataStoreParameter instance 
	 * for store request
	 * @param data Data to be saved.
	 * @param timeToLive Life time of the data.
	 */
	public DataStoreParameters(DataStoreData[] data, long timeToLive){
		// STORE requests carry data and a TTL but leave storeIds null.
		this.action = STORE;
		this.data = data;
		this.timeToLive = timeToLive;
	}
	
	/**
	 * Constructs a DataStoreParameter instance 
	 * for retrieve or delete request
	 * @param storeIds Ids of data to be retrieved or deleted.
	 * @param isRetrieve true if request is for retrieve otherwise false for delete request
	 */
	public DataStoreParameters(String[] storeIds, boolean isRetrieve){
		// RETRIEVE and DELETE share this constructor, so these requests leave data null and
		// timeToLive 0. Only the flag tells them apart.
		this.action = isRetrieve ? RETRIEVE : DELETE;
		this.storeIds = storeIds;
	}

	/**
	 * Gets the type of request the object represents.
	 * @return the type of request
	 */
	public byte getAction(){
		// Always STORE, RETRIEVE or DELETE, since both constructors set it. The initial 0 is never
		// seen by callers.
		return action;
	}

	/**
	 * Gets the data to be stored
	 * @return the data to be stored
	 */
	public DataStoreData[] getData(){
		return data;
	}

	/**
	 * Gets the store Ids of the data
	 * @return the store Ids
	 */
	public String[] getStoreIDs(){
		return storeIds;
	}
	/**
	 * Get the time to live of the data
	 * @return time to live of the data
	 */
	public long getTimetoLive(){
		return timeToLive;
	}
	
}
