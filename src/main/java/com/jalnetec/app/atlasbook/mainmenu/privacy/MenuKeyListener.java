/*
 * Key handler for the privacy dialogs. On key-down, back records the key in the manager and sends
 * status 7, which closes the privacy and setting dialogs and resets the dialog. Search and
 * long-pressed menu keys are swallowed.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MenuKeyListener implements DialogInterface.OnKeyListener {
	MenuKeyListener(PrivacyManager menu) {
		owner = menu;

	}

	final PrivacyManager owner;

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		boolean handled = true;

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			owner.setLastKeyPressedCode(keyCode);
            owner.privacyListener.onStatusChanged(7);
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
			// consume the search key
		} else if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress() && !event
						.isCanceled()) {
			// consume a long press on the menu key
		} else {
			// Returning false leaves every other key, including back on key-up, to the dialog's
			// own handling.
			handled = false;

		}

		return handled;
	}
}
