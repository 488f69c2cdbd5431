/*
 * Handles the confirm button of the server choice dialog. It passes the logout task's
 * currentToken, the token ItemSelectListener last recorded, to storeTokenAndExit.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class ConfirmClickListener2 implements DialogInterface.OnClickListener {
	final ServerChoiceDialog owner;
	
	ConfirmClickListener2(ServerChoiceDialog owner) {
		this.owner = owner;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
        owner.logoutTask.storeTokenAndExit(owner.logoutTask.currentToken);
    }	
}
