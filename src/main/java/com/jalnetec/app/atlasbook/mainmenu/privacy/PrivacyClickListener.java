/*
 * Click handler that calls the manager's exitApp for whichever button it is attached to; the which
 * argument is ignored.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;

class PrivacyClickListener implements DialogInterface.OnClickListener {
	PrivacyClickListener(PrivacyManager menu) {
		this.menu = menu;
	}

	final PrivacyManager menu;

	public void onClick(DialogInterface dialog, int which) {
		menu.exitApp();
	}
}
