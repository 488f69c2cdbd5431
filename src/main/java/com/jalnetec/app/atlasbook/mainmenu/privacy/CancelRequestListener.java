/*
 * Cancelling dispatches engine code 50034, the same code that PrivacyServerCallback.cancelRequest
 * uses, and then dismisses the dialog explicitly.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class CancelRequestListener implements android.content.DialogInterface.OnCancelListener {
	CancelRequestListener(PrivacyManager menu) {
		this.menu = menu;
		
	}

	final PrivacyManager menu;

	public void onCancel(DialogInterface dialog) {
		UiEngine.initialize(menu.activity).dispatch(50034, null, null);
		dialog.dismiss();
	}
}
