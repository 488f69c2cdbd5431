/*
 * Answers Yes on the GPS confirmation dialog by opening the system location settings screen; when
 * the task has no activity, it instead hands the task back to the host through startTask.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;
import android.content.Intent;

class GpsPromptYesListener implements android.content.DialogInterface.OnClickListener {
	final GpsConfirmDialogRunnable owner;

    /**
     * Constructor
     */
    GpsPromptYesListener(GpsConfirmDialogRunnable owner) {
    	this.owner = owner;
    }

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();

        if (owner.owner.activity != null) {
            owner.owner.activity.startActivity(
            		new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        }
        else {
            owner.owner.getContext().startTask(owner.owner);
        }
	}
}
