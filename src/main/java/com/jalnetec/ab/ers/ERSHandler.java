package com.jalnetec.ab.ers;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import sdk.ErsRequestHandler;

/**
 * Handler for ERS (roadside service) requests.
 *
 */
public abstract class ERSHandler implements NBHandler {
	
	protected ERSHandler(){ }
	/**
     * Creates an ERS handler.
     * 
     * @param listener
     *            Listener notified of the ERS request results
     * @param context
     *            The NBContext object to use used by ERS
     * @return a ERSHandler instance
     */
	public static ERSHandler getHandler(ERSListener listener, NBContext context)
	{
		// No checks are made here. A null listener or context is passed on unchanged, unlike
		// DataStoreHandler.getHandler.
		return new ErsRequestHandler(listener, context);
	}
	
	/**
     * Starts an ERS request.
     * 
     * @param params
     *            parameters for the handler
     */
	public abstract void startRequest(ERSParameters params);
}
