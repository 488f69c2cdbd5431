package com.jalnetec.ab.datastore;

/**
 * This class holds <id, byte[]> pair.
 *
 */
public class DataStoreData{
	
	/** Data to store.
	 */
	private byte[] data;
	
	/** ID used as key to store/retrieve the data.
	 */
	private String storeId;
	
	/**
	 * Constructs a DataStoreData instance
	 * @param data	the data used for store
	 */
	public DataStoreData(byte[] data){
		// The array reference is kept as given, not copied, so later changes by the caller show
		// through getData. The id stays null until setId is called.
		this.data = data;
	}
	
	/**
	 * Gets the data to be stored
	 * @return the data to be stored
	 */
	public byte[] getData(){
		return data;
	}
	
	/**
	 * Gets the store id
	 * @return the store id
	 */
	public String getId(){
		return storeId;
	}
	
	/**
	 * Sets the data to be stored
	 * @param data the data to be stored
	 */
	public void setData(byte[] data){
		this.data = data;
	}
	
	/**
	 * Sets the store id
	 * @param id the store id
	 */
	public void setId(String id){
		this.storeId = id;
	}
		
	
}
