package com.jalnetec.ab.fileset;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import sdk.FilesetRequestHandler;

/**
 * 
 * This class allows you to get the fileset creation status from the server.
 * @see FilesetParameters
 * @see FilesetStatusListener
 */
public abstract class FilesetStatusHandler implements NBHandler {
	
	
	
	/**
	 * Protected Constructor
	 */
	protected FilesetStatusHandler(){
	}
	
	
	/**
	 * This method is used to get a handler which allow you to get status of fileset creation
	 * @param listener The listener for fileset creation status event handling 
	 * @param reader template needed for getting fileset object
	 * @param context object
	 * @return FilesetStatusHandler to get status of fileset
	 * @throws IllegalArgumentException if the context is null or invalid or the listener is
	 *         null. 
	 */
	public static FilesetStatusHandler getHandler(FilesetStatusListener listener, FilesetTemplateReader reader,
			NBContext context) throws IllegalArgumentException {

		// Same checks and order as FilesetHandler.getHandler; the reader is passed on unchecked
		// and may be null.
		if (context == null || !context.isValid())
			throw new IllegalArgumentException("Context either null or invalid");

		if (listener == null)
			throw new IllegalArgumentException("Listener cannot be null");

		// Returns a new handler on each call.
		return new FilesetRequestHandler(listener, reader);
	}
	
	
	/**
	 * 
	 * Initiates request to get fileset creation status
	 * 
	 * @param fParams set of initialized request parameters
	 */
	public abstract void startRequest(FilesetParameters fParams);

	
	
	
 
	
}
