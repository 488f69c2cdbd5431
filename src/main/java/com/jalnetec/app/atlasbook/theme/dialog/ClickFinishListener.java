/*
 * On any button click, whatever its which value, clears the activity's pendingAction and finishes
 * the activity.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.DialogInterface;

class ClickFinishListener implements DialogInterface.OnClickListener {
	final AlertDialogActivity activity;

	ClickFinishListener(AlertDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.pendingAction = null;
		this.activity.finish();
	}
}
