package com.jalnetec.ab.datastore;

import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;

/**
 * 
 * Listener interface to receive callbacks from the DataStoreHandler.
 * @see DataStoreHandler
 *
 */
public interface DataStoreListener extends NBHandlerListener {
	
	/**
	 * This function is called when the remote server finishes the key/value
	 * storage request.
	 * @param info	The data store response information
	 * @param handler	the DataStoreHandler calling the listener
	 */
	void onStore(DataStoreInformation info, NBHandler handler);

	/**
	 * This function is called when the remote server retrieve value for the key
	 * 
	 * @param info	the data store response information
	 * @param handler	the DataStoreHandler calling the listener
	 */
	void onRetrieve(DataStoreInformation info, NBHandler handler);
	
	/**
	 * This function is called when the datastore has received a response
	 * after the delete request is completed
	 * 
	 * @param info	the data store response information
	 * @param handler	the DataStoreHandler calling the listener
	 */
	void onDelete(DataStoreInformation info, NBHandler handler);
}
