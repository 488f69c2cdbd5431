/*
 * Handles cancellation of a download dialog by clearing the activity's stored error dialog
 * reference and then finishing that download activity.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {

	final DownloadDialogActivity activity;

	DownloadCancelListener(DownloadDialogActivity parent) {
		activity= parent;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		activity.errorDialog = null;
		activity.finish();
	}
}
