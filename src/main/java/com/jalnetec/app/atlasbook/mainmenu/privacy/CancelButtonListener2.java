/*
 * Cancel listener set on dialog 63105 that routes any cancel through the handler of the dialog's
 * second button.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;

class CancelButtonListener2 implements OnCancelListener {

	final PrivacyManager parent;

	CancelButtonListener2(PrivacyManager act) {
		parent = act;
	}

	/**
	 * The cast assumes a ThemedDialog; any other dialog type would throw ClassCastException here.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// cancelling acts like pressing the negative button
		((ThemedDialog)dialog).getButton(DialogInterface.BUTTON2).performClick();
	}

}
