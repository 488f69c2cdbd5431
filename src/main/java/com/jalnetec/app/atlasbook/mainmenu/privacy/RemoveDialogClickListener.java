/*
 * Removes the progress dialog and reports status 12, which AbstractPrivacyListener handles by
 * removing the same dialog id again.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;

class RemoveDialogClickListener implements DialogInterface.OnClickListener {
	RemoveDialogClickListener(PrivacyManager menu) {
		this.menu = menu;

	}

	final PrivacyManager menu;

	public void onClick(DialogInterface dialog, int which) {
		menu.activity.removeDialog(PrivacyConstants.PROGRESS_DIALOG_ID);
        menu.privacyListener.onStatusChanged(12);
		
	}
}
