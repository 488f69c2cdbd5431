/*
 * Base for network location handlers, whose static factory checks its inputs and returns a cell-ID
 * based handler; subclasses supply startRequest.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.location.network.NetworkLocationHandler;
import com.jalnetec.nb.location.network.NetworkLocationListener;
import com.jalnetec.nb.location.network.NetworkLocationParameters;

import sdk.CellIdLocationHandler;

public abstract class NBNetworkLocationHandler implements NBHandler {

	protected NBNetworkLocationHandler() {}

	/**
	 * Throws IllegalArgumentException for a null listener or for a null or invalid context;
	 * otherwise each call builds a new handler bound to the listener.
	 */
	public static NetworkLocationHandler getHandler(NetworkLocationListener listener, NBContext context) {
		if (listener == null) {
			throw new IllegalArgumentException("Listener cannot be null");
		}
		
		if (context == null || !context.isValid()) {
			throw new IllegalArgumentException("Invalid Context");
		}
	
		return new CellIdLocationHandler(listener);
	}
	
	/**
	 * Starts a network location request.
	 * 
	 * @param params request parameters
	 * @throws IllegalStateException
	 */
	public abstract void startRequest(NetworkLocationParameters params) throws IllegalStateException;
}
