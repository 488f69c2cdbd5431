/*
 * Handles cancellation of the GPS confirmation dialog by dismissing it and removing the owning GPS
 * check task from the task host, the same outcome as answering No.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {
	final GpsConfirmDialogRunnable owner;
	
    /**
     * Constructor
     */
    DialogCancelListener(GpsConfirmDialogRunnable owner) {
    	this.owner = owner;
    }

	@Override
	public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        owner.owner.getContext().removeTask(owner.owner);
	}
}
