/*
 * Runs the UI steps for empty messages 0 and 1, the codes PrivacySettingCallback sends for a
 * result and for a start.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.os.Handler;
import android.os.Message;

import com.jalnetec.app.util.log.Logger;

class PrivacyHandler extends Handler {
	PrivacyHandler(PrivacyManager menu) {
		this.menu = menu;

	}

	final PrivacyManager menu;

	public void handleMessage(Message msg) {
		Logger.debug(this, " [handleMessage]msg.what:" + msg.what);

		if (msg.what == 0) {
			// Message 0 closes whichever progress dialog is showing, saving first. It then clears
			// the deny-exit flag and exits with status 11, or continues into the app with status
			// 1.
			if (menu.savingProgressDialog != null && menu.savingProgressDialog.isShowing())
				menu.savingProgressDialog.dismiss();
			else if (menu.exitingProgressDialog != null && menu.exitingProgressDialog.isShowing())
				menu.exitingProgressDialog.dismiss();

			if (menu.isDenySettingsExitApp()) {
				menu.setDenySettingsExitApp(false);
				menu.privacyListener.onStatusChanged(11);

			} else {
				// proceed to app

				menu.privacyListener.onStatusChanged(1);
			}
		}
		
		// Message 1 shows the exiting dialog when the deny-exit flag is set, and the cancel dialog
		// otherwise.
		if(msg.what == 1){
			if (menu.isDenySettingsExitApp()){
				menu.showExitingAppDialog();
			}else{
				menu.activity.showDialog(PrivacyConstants.CANCEL_DIALOG_ID);
			}
		}

		super.handleMessage(msg);
	}
}
