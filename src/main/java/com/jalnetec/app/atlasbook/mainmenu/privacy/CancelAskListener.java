/*
 * On cancel, sets the manager's deny-exit flag, so the app exits once the request finishes, then
 * records an ask request and sends it.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;

class CancelAskListener implements android.content.DialogInterface.OnCancelListener {
	CancelAskListener(PrivacyManager menu) {
		this.menu = menu;
		
	}

	final PrivacyManager menu;

	public void onCancel(DialogInterface dialog) {
		menu.setDenySettingsExitApp(true);
		menu.setRequest(2, "PRIVACY_VALUE_ASK");
		menu.communicateToServer();
	}
}
