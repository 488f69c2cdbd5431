package com.jalnetec.ab.fileset;

import com.jalnetec.nb.NBHandlerListener;

/**
 * The FilesetStatusListener interface is used to listen to the fileset status requests of a
 * {@link FilesetStatusHandler}.
 */
public interface FilesetStatusListener extends NBHandlerListener {

	/**
	 * This method is invoked when the server has returned the status of the filesets.
	 *
	 * @param properties the fileset properties, each flagged whether it needs an update
	 * @param handler {@link FilesetStatusHandler} whose startRequest() initiated this request.
	 */
	public abstract void onStatusUpdate(FilesetProperty[] properties, FilesetStatusHandler handler);
}
