/*
 * A global network listener that acts only on the identity callback. Each GUID received in onIden
 * is saved to AppSettings, using the UiEngine singleton's context. The connection, error and
 * request callbacks do nothing.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.IdenInformation;
import com.jalnetec.nb.NBGlobalListener;

class GuidListener implements NBGlobalListener {
	final GlobalListenerTask owner;
	
	GuidListener(GlobalListenerTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onConnectionClose() {
	}

	@Override
	public void onConnectionOpen() {
	}

	@Override
	public void onError(Throwable e) {
	}

	@Override
	public void onIden(IdenInformation data) {
		// The debug line logs only the length of the GUID array, never its contents.
		DebugLog.debug(this, "get guid length " + data.getGuid().length);
        com.jalnetec.app.atlasbook.core.AppSettings.getInstance(
                com.jalnetec.app.atlasbook.core.UiEngine
                        .getInstance().getContext()).saveGuid(data.getGuid());
	}

	@Override
	public void onRequestStart(String service) {

	}
}
