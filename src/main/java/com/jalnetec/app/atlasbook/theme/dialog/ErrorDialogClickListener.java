/*
 * Finishes the owning error dialog activity when any button is clicked, ignoring the dialog and
 * button index.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {

	final ErrorDialogActivity owner;
	
	ErrorDialogClickListener(ErrorDialogActivity anOwner) {
		owner = anOwner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.finish();
	}

}
