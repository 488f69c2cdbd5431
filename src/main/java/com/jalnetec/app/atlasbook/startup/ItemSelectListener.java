/*
 * Records the token at the picked list index as the logout task's currentToken, which the confirm
 * button later submits.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class ItemSelectListener implements DialogInterface.OnClickListener {
	final ServerChoiceDialog owner;
	
	ItemSelectListener(ServerChoiceDialog owner) {
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
        owner.logoutTask.currentToken = owner.logoutTask.tokens[which];
    }
}
