/*
 * Closes the owning error dialog activity by finishing it, whichever dialog button was clicked.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.DialogInterface;

class ErrorDialogCloseListener implements DialogInterface.OnClickListener {

	final ErrorDialogActivity owner;
	
	ErrorDialogCloseListener(ErrorDialogActivity theOwner) {
		owner = theOwner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.finish();
	}

}
