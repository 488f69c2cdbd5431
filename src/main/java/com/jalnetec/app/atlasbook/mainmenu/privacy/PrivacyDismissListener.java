/*
 * Decides what dismissing a privacy dialog leads to. If back did not cause it, a pending request
 * that is not an ask request is sent to the server. Otherwise status 9 is reported, but only when
 * neither caution dialog is still showing.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PrivacyDismissListener implements DialogInterface.OnDismissListener {
	PrivacyDismissListener(PrivacyManager menu) {
		this.menu = menu;
	}
	final PrivacyManager menu;

	public void onDismiss(DialogInterface dialog) {

		if (menu.getLastKeyPressedCode() != KeyEvent.KEYCODE_BACK) {

			// Both request entries must be non-null, and entry 1 must differ from
			// PRIVACY_VALUE_ASK, before anything is sent.
			if(menu.getSetRequest()[0] != null && menu.getSetRequest()[1] != null && !(menu.getSetRequest()[1].equals("PRIVACY_VALUE_ASK"))) {
			    menu.communicateToServer();	
			} else {
				// A showing ask or deny caution dialog suppresses status 9.
				if((menu.askCautionDialog == null || (menu.askCautionDialog != null && !menu.askCautionDialog.isShowing())) && (menu.denyCautionDialog == null || (menu.denyCautionDialog != null && !menu.denyCautionDialog.isShowing()))) {
					menu.privacyListener.onStatusChanged(9);
				}
			}
	
		} else {
			// A back-key dismissal sends nothing and only resets the stored key code to 0.
			if (menu.getLastKeyPressedCode() == KeyEvent.KEYCODE_BACK) {

				menu.setLastKeyPressedCode(0);
			}
		}
	}
}
