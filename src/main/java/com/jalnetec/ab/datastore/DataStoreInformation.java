package com.jalnetec.ab.datastore;

/**
 * 
 * The data store response information passed to the {@link DataStoreListener}.
 *
 */
public interface DataStoreInformation {

	/**
	 * Returns the data stores returned by a store or retrieve request.
	 * @return the data stores, or null
	 */
	public DataStoreData[] getDataSoreData();

	/**
	 * Returns the store IDs returned by a delete request.
	 * @return the store IDs, or null
	 */
	public String[] getStoreIds();
}
