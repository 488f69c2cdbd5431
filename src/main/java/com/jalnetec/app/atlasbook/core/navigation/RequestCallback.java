/*
 * Declares the six callbacks a route request reports through: start, progress, completion,
 * cancellation, time-out and error.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.nb.NBException;

interface RequestCallback {
	
	void onRequestCancelled();
	
	void onRequestComplete();
	
	void onRequestStart();
	
	void onRequestError(NBException exception);
	
	void onRequestTimedOut();
	
	void onRequestProgress(int percentage);

}
