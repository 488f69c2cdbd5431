/*
 * When the attached dialog is cancelled, it calls the manager's showDenySetting2Screen and does
 * nothing else.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;

class CancelHandlerListener implements android.content.DialogInterface.OnCancelListener {
	CancelHandlerListener(PrivacyManager menu) {
		this.menu = menu;
		
	}

	final PrivacyManager menu;

	public void onCancel(DialogInterface dialog) {
		menu.showDenySetting2Screen();
	}
}
