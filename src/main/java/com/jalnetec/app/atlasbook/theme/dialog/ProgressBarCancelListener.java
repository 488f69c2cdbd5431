/*
 * On cancel, forwards to the activity's dialogListener.onCancel if one is set; unlike the other
 * cancel listeners here, it leaves the activity running.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.DialogInterface;

class ProgressBarCancelListener implements DialogInterface.OnCancelListener {
	final ProgressBarDialogActivity activity;

	ProgressBarCancelListener(ProgressBarDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.activity.dialogListener != null)
			this.activity.dialogListener.onCancel();
	}
}
