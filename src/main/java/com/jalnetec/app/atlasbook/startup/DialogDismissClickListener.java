/*
 * A button handler for the GPS enable dialog. It dismisses the dialog and removes the
 * GpsEnableDialogRunnable's owner task from the host.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {
	final GpsEnableDialogRunnable owner;
	
	DialogDismissClickListener(GpsEnableDialogRunnable owner) {
		this.owner = owner;
	}
	
	public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.owner.getContext().removeTask(owner.owner);
    }
}
