/*
 * Click handler that sets the subscription flow's status to 5, whichever button was pressed.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class StartSyncClickListener implements DialogInterface.OnClickListener {

	final SubscriptionFlow owner;
	StartSyncClickListener(SubscriptionFlow p) {
	    owner = p;
	}
			
	public void onClick(DialogInterface dialog, int which) {
		owner.setStatus(5);
	}
	
}
