package com.jalnetec.ab.fileset;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import sdk.FilesetManager;

/**
 * This class allows clients to initiate a fileset download request.
 * <br><br>
 *
 *To make a fileset request, instantiate the FilesetParameters Object, set its properties and pass that object to the FilesetHandler startRequest method to start the request.
 * <br><br>
 *
 * @see FilesetParameters
 * @see FilesetListener 
 * @see Fileset
 * @see FilesetProperty 
 */


public abstract class FilesetHandler implements NBHandler {


	/**
	 * Protected Constructor
	 */
	protected FilesetHandler(){
		
	}
	
	
	/**
	 * This method allows clients to make a Fileset request to download filesets.
	 * 
	 * @param context {@link NBContext}
	 * @param listener {@link FilesetListener}
	 * @param templateReader {@link FilesetTemplateReader} used to get Fileset configuration information
	 * @throws IllegalArgumentException if the context is null or invalid or the listener is null
	 * @return FilesetHandler
	 */	
	public static FilesetHandler getHandler(FilesetListener listener, FilesetTemplateReader templateReader, NBContext context) throws IllegalArgumentException{
		
		// The context is checked before the listener, so a call with both invalid reports the
		// context.
		if (context == null || !context.isValid())
			throw new IllegalArgumentException("Context either null or invalid");

		if (listener == null)
			throw new IllegalArgumentException("Listener cannot be null");

		// The template reader is not checked and may be null when passed on.
		return new FilesetManager(listener, templateReader);
	}
	
	
	/**
	 * This method is invoked to start fileset download after the Fileset handler is instantiated.
	 *
	 * @param fParams {@link FilesetParameters}
	 * @throws IllegalStateException IllegalStateException raised
	 */

	public abstract void startRequest(FilesetParameters fParams) throws IllegalStateException;
	

		
	/**
	 *	This method is invoked to get the fileset object when the fileset download completes. <P>
	 *  Clients can get the fileset data and config data through this object.
	 * @param fileProp  The fileset property for which you want to get the fileset
	 * @return Fileset The Fileset object
	 * @throws FilesetException FilesetException raised
	 */
	public abstract Fileset getFileset(FilesetProperty fileProp)throws FilesetException;
	

	
}
