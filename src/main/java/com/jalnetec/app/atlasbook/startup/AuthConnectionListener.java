/*
 * Network listener that acts only when a connection opens, logging it and dispatching UI engine
 * request 70004 with a single true argument and no result callback; close, error, identity and
 * request-start events are accepted and ignored.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.IdenInformation;
import com.jalnetec.nb.NBGlobalListener;

class AuthConnectionListener implements NBGlobalListener {

	@Override
	public void onConnectionClose() {

	}

	@Override
	public void onConnectionOpen() {
		Logger.debug(this, "==== onConnectionOpen, send a auth query.====");
		UiEngine.getInstance().dispatch(70004, new Object[] { true }, null);
	}

	@Override
	public void onError(Throwable e) {

	}

	@Override
	public void onIden(IdenInformation iden) {

	}

	@Override
	public void onRequestStart(String requestParams) {

	}

}
