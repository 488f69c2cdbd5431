/*
 * Handles the dismissal of dialog 63104, using the key code DialogKeyListener stored to tell a
 * back-key close from a button close.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.view.KeyEvent;

import com.jalnetec.app.util.log.Logger;

class DialogDismissListener implements OnDismissListener {

	final PrivacyManager parent;

	DialogDismissListener(PrivacyManager act) {
		parent = act;
	}
	/**
	 * Communicates with the server unless the dialog was closed with the
	 * back key.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any code other than back, including the reset value 0, counts as a button close.
		if (parent.getLastKeyPressedCode() != KeyEvent.KEYCODE_BACK) {
			if (parent.isCautionAskSettingDialogNoButton()) {
				parent.communicateToServer();
			} else if (parent.isCautionAskDialogNoButton()) {
				Logger.debug(this, "getCautionAskDialogNoButton");
				new Throwable().printStackTrace();
			}
		} else if (parent.getLastKeyPressedCode() == KeyEvent.KEYCODE_BACK) {
			// Reset to 0 so a later dismiss is not mistaken for a back-key close.
			parent.setLastKeyPressedCode(0);
		}
	}
}
