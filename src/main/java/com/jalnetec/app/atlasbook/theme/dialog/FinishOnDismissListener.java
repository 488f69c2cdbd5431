/*
 * Dismiss listener that finishes the given FbDialogActivity, so the activity closes together with
 * its dialog.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
	final FbDialogActivity activity;
	
	FinishOnDismissListener(FbDialogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
