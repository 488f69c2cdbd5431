/*
 * Handles the dialog's button click by clearing the activity's stored error dialog and finishing
 * the download activity.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

class DownloadOkListener implements DialogInterface.OnClickListener {

	final DownloadDialogActivity activity;

	DownloadOkListener(DownloadDialogActivity parent) {
		activity= parent;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		activity.errorDialog = null;
		activity.finish();
	}
}
