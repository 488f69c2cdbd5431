/*
 * Resets the download activity's requestFailed flag each time the dialog carrying this listener is
 * shown.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

class DownloadDialogShowListener implements DialogInterface.OnShowListener {

	final DownloadDialogActivity activity;

	DownloadDialogShowListener(DownloadDialogActivity parent) {
		activity= parent;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		activity.requestFailed = false;
	}
}
