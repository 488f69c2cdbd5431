/*
 * On dismissal, resets the manager's remembered key code to 0 if it was back, so a later dismissal
 * is not read as caused by back.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissResetListener implements DialogInterface.OnDismissListener {
	DismissResetListener(PrivacyManager menu) {
		this.menu = menu;
		
	}

	final PrivacyManager menu;

	public void onDismiss(DialogInterface dialog) {
		if (menu.getLastKeyPressedCode() == KeyEvent.KEYCODE_BACK) {

			menu.setLastKeyPressedCode(0);
		}
	}
}
