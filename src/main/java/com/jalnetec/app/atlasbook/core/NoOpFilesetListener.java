/*
 * A fileset listener for the fileset manager that ignores every request lifecycle event and
 * download-end event, including errors, timeouts and cancellations. It accepts each download start
 * by returning true.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.fileset.Fileset;
import com.jalnetec.ab.fileset.FilesetHandler;
import com.jalnetec.ab.fileset.FilesetListener;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

class NoOpFilesetListener implements FilesetListener {
	NoOpFilesetListener(FilesetManager owner) {
		this.owner = owner;
    }
	final FilesetManager owner;

	@Override
    public void onRequestCancelled(NBHandler nbHandler) {
    }

	@Override
    public void onRequestStart(NBHandler nbHandler) {
    }

	/**
	 * Errors are dropped without logging, so a failing request leaves no trace through this
	 * listener.
	 */
	@Override
    public void onRequestError(NBException excp, NBHandler nbHandler) {
    }

	@Override
    public void onRequestTimedOut(NBHandler nbHandler) {
    }

	@Override
    public void onRequestProgress(int progress, NBHandler nbHandler) {
    }

	@Override
    public void onRequestComplete(NBHandler nbHandler) {
    }

	@Override
    public boolean onFilesetDownloadStart(FilesetProperty filesetProp,
            FilesetHandler filesetHandler) {
	    // Returns true for every fileset property without inspecting it or the handler.
	    return true;
    }

	@Override
    public void onFilesetDownloadEnd(Fileset fileset,
            FilesetHandler filesetHandler) {
    }
}
