/*
 * Answers No on the GPS confirmation dialog by closing it and removing the GPS check task from the
 * host, the same outcome as cancelling the dialog.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class GpsPromptNoListener implements android.content.DialogInterface.OnClickListener {
	final GpsConfirmDialogRunnable owner;

    /**
     * Constructor
     */
    GpsPromptNoListener(GpsConfirmDialogRunnable owner) {
    	this.owner = owner;
    }

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        owner.owner.getContext().removeTask(owner.owner);
	}
}
