/*
 * Cancelling the server choice dialog reports a failure to the logout task through onError, with
 * status 0 and a null error.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class DismissCancelListener2 implements DialogInterface.OnCancelListener {
	final ServerChoiceDialog owner;
	
	DismissCancelListener2(ServerChoiceDialog owner) {
		this.owner = owner;
	}
	
	@Override
    public void onCancel(DialogInterface dialog) {
        owner.logoutTask.onError(0, null);
    }
}
