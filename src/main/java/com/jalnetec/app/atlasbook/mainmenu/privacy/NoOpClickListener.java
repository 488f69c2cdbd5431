/*
 * Empty click handler. getTimeoutDialog attaches it to the OK button, so pressing OK adds no
 * action of its own.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	NoOpClickListener(PrivacyServerCallback owner) {
		this.owner = owner;
		
	}

	final PrivacyServerCallback owner;

	public void onClick(DialogInterface iface, int button) {
	}
}
