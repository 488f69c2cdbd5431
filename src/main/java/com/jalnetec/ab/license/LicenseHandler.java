package com.jalnetec.ab.license;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import sdk.LicenseRequestHandler;

public abstract class LicenseHandler implements NBHandler {

	/**
	 * Protected Constructor
	 */
	protected LicenseHandler() {
	}

	/**
	 * Creates a handler for license requests.
	 * @param listener listener notified about the request
	 * @param ctx context of the request
	 * @return LicenseHandler
	 */
	public static LicenseHandler getHandler(LicenseListener listener, NBContext ctx) {
		// Unlike the fileset handlers, neither the listener nor the context is checked here.
		return new LicenseRequestHandler(listener, ctx);
	}

	/**
	 * Starts a license request.
	 * @param params license request parameters
	 */
	public abstract void startRequest(LicenseParameters params);
}
