/*
 * Any dismissal of the attached dialog reports status 1, which AbstractPrivacyListener handles by
 * accepting traffic sharing and starting the location controller.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;

class ResumeDismissListener implements DialogInterface.OnDismissListener{
	ResumeDismissListener(PrivacyManager menu) {
		this.menu = menu;
	}
	final PrivacyManager menu;

	public void onDismiss(DialogInterface dialog) {
		menu.privacyListener.onStatusChanged(1);		
	}
}
