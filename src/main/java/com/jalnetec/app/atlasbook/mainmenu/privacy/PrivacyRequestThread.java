/*
 * Background thread that sends the initial privacy request. It dispatches engine code 50031 when
 * serverRequest is true and 50032 otherwise, with menu.stateManager receiving the status
 * callbacks.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import com.jalnetec.app.atlasbook.core.UiEngine;

class PrivacyRequestThread extends Thread {
	PrivacyRequestThread(PrivacyManager menu, boolean serverRequest) {
		this.menu = menu;
		this.serverRequest = serverRequest;
	}

	final PrivacyManager menu;

	final boolean serverRequest;

	public void run() {

		// server request
		String[] data = new String[2];

		// The payload is one two-element array, "1" followed by null, wrapped as the single entry
		// of an Object[].
		data[0] = new Integer(1).toString();
		data[1] = null;

		if (serverRequest) {
			UiEngine.initialize(menu.activity.getApplicationContext()).dispatch(
					50031, new Object[]{data}, menu.stateManager);
		} else {
			UiEngine.initialize(menu.activity.getApplicationContext()).dispatch(
					50032, new Object[]{data}, menu.stateManager);

		}

	}
}
