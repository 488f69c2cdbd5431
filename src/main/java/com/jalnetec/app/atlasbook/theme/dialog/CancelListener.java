/*
 * On cancel, notifies the activity's dialogListener when one is set, then finishes the activity
 * whether or not a listener exists.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final AlertDialogActivity activity;

	CancelListener(AlertDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.activity.dialogListener != null) {
			this.activity.dialogListener.onCancel();
		}
		this.activity.finish();
	}
}
