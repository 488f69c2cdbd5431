/*
 * Cancelling the GPS enable dialog dismisses it and removes the GpsEnableDialogRunnable's owner
 * task from the host, with the same outcome as DialogDismissClickListener.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class DialogDismissCancelListener implements DialogInterface.OnCancelListener {
	final GpsEnableDialogRunnable owner;
	
	DialogDismissCancelListener(GpsEnableDialogRunnable owner) {
		this.owner = owner;
	}
	
	public void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
        owner.owner.getContext().removeTask(owner.owner);
    }
}
