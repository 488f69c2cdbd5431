/*
 * Click handler that cancels the clicked dialog, which runs that dialog's cancel listener before
 * it is dismissed.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class CancelDialogClickListener implements  DialogInterface.OnClickListener {
	final MainMenuDialogFactory owner;
	CancelDialogClickListener(MainMenuDialogFactory p) {
	    owner = p;
	}

	
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	



}
