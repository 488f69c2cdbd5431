/*
 * On a negative-button click, calls the activity's dialogListener.onDismiss when a listener is
 * set, then always finishes the activity.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.DialogInterface;

class NegativeButtonListener implements DialogInterface.OnClickListener {
	final AlertDialogActivity activity;

	NegativeButtonListener(AlertDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.activity.dialogListener != null) {
			this.activity.dialogListener.onDismiss();
		}
		this.activity.finish();
	}
}
