/*
 * On cancel, clears the owning activity's pendingAction before finishing the activity, so no
 * queued action is left on it.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {
	final AlertDialogActivity activity;

	CancelFinishListener(AlertDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.pendingAction = null;
		this.activity.finish();
	}
}
