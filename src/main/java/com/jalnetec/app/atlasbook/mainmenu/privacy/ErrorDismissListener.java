/*
 * Dismiss listener bound to a PrivacyManager; its onDismiss makes no call and changes no state,
 * whether menu.serverException is set or not.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;

class ErrorDismissListener implements DialogInterface.OnDismissListener {
	ErrorDismissListener(PrivacyManager menu) {
		this.menu = menu;
		
	}

	final PrivacyManager menu;

	public void onDismiss(DialogInterface dialog) {
		if(menu.serverException!=null){
        }
	}
}
