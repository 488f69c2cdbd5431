package com.jalnetec.ab.fileset;

import com.jalnetec.nb.NBHandlerListener;

/**
 * The FilesetListener interface is used to listen to the progress of the Fileset download.<br><br>
 *
 * This interface is implemented by clients using the FilesetHandler.<br><br> 
 *
 * Errors are reported asynchronously to the client implementing this interface.<br><br>
 * see FilesetHandler 
 * see FilesetProperty
 */
public interface FilesetListener extends NBHandlerListener {

	/**
	 * This method is invoked when the downloading has been initiated.
	 *
	 * @param fp FilesetProperty The fileset property object for the fileset that is being
	 * downloaded.<br><br>
	 *
	 * Clients need to return true if they do not want the fileset to be downloaded, 
	 * otherwise they must return false.<br><br>
	 *
	 * @param handler {@link FilesetHandler} which started the download 
	 * @return boolean : True - cancel the download for this fileset. False - continue with the download
	 *
	 */
	public abstract boolean onFilesetDownloadStart(FilesetProperty fp, FilesetHandler handler);

	
	/**
	 * This method is invoked when the downloading has been successfully completed.	
	 *
	 * @param fset {@link Fileset} object which allows clients to read the fileset
	 * data
	 *
	 * @param handler {@link FilesetHandler} whose startRequest() initiated this request.
	 *
	 */
	public abstract void onFilesetDownloadEnd(Fileset fset, FilesetHandler handler);

	
}
