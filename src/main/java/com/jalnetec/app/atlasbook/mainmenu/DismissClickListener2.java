/*
 * Click handler that only dismisses the clicked dialog; unlike cancel, dismiss does not run the
 * dialog's cancel listener.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {

	final MainViewActivity owner;
	
	DismissClickListener2(MainViewActivity p) {
		owner = p;
		
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
