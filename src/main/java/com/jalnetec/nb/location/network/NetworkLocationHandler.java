/*
 * Abstract base for network location handlers. Its static factory checks the listener and context,
 * then returns a CellIdLocationHandler bound to the listener; callers then start lookups through
 * startRequest.
 */
package com.jalnetec.nb.location.network;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import sdk.CellIdLocationHandler;

public abstract class NetworkLocationHandler implements NBHandler {

	protected  NetworkLocationHandler() {
	}

	public static NetworkLocationHandler getHandler (NetworkLocationListener listener, NBContext context) {
		NetworkLocationHandler rv = null;

		if (listener == null) {
			throw new IllegalArgumentException ("Listener cannot be null");
		}

		if (context == null || !context.isValid ())  {
			throw new IllegalArgumentException ("Invalid Context");
		}
		// The context is only validated, not passed on, and every handler built here is a
		// CellIdLocationHandler.
		rv = new CellIdLocationHandler ( listener);
		return rv;
	}

	public abstract void startRequest (NetworkLocationParameters parameter) throws IllegalStateException;

}
