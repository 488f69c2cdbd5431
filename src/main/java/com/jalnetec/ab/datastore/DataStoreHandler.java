package com.jalnetec.ab.datastore;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import sdk.DataStoreRequestHandler;

/**
 * An instance of this class represents a request for an arbitrary key/value storage on the
 * remote server.
 * This has 3 purposes: to save data to the server, delete data from the server and
 * retrieve data from the server.
 * 
 */
public abstract class DataStoreHandler implements NBHandler{
	
	/**
	 * Default constructor.  This constructor is protected so DataStoreHandler cannot be 
	 * instantiated directly.  Use the factory method to set up and instance of DataStoreHandler.
	 */
	protected DataStoreHandler(){		
	}
	
	/**
	 * Retrieves an instance of DataStoreHandler. 
	 * 
	 * @param listener listener to receive callback from the DataStoreHandler.
	 * @param context the NB context to be used with the data store.
	 * @return the data store handler.
	 * @exception IllegalArgumentException when the input context is null, invalid or listener is null.
	 */
	public static final DataStoreHandler getHandler(DataStoreListener listener, NBContext context) throws IllegalArgumentException{
		// A null or invalid context and a null listener both end in the same exception below. The
		// context is only checked here and is not passed to the handler.
		if (context != null && context.isValid()) {
			if (listener != null) {
				return new DataStoreRequestHandler(listener);
			}
		}
		// Reached whenever either check above fails, so callers cannot tell which argument was
		// rejected.
		throw new IllegalArgumentException("Context or listener either null or invalid");
		
	}
	
	/**
	 * Starts the data store handler with the given parameters.
	 * @param params the parameters used to get the data.
	 */
	public abstract void startRequest(DataStoreParameters params);
}
