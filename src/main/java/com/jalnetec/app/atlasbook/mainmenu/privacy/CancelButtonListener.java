/*
 * Makes cancelling a dialog, for example with the back key, act like a click on its negative
 * button. The dialog must be a ThemedDialog or the cast fails.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;

class CancelButtonListener implements android.content.DialogInterface.OnCancelListener {
	CancelButtonListener(PrivacyManager menu) {
		this.menu = menu;
		
	}

	final PrivacyManager menu;

	public void onCancel(DialogInterface dialog) {
        ((ThemedDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}
}
