/*
 * Clears the download activity's requestFailed flag whenever the dialog that carries this listener
 * is shown.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

class DownloadShowListener implements DialogInterface.OnShowListener {

	final DownloadDialogActivity activity;

	DownloadShowListener(DownloadDialogActivity parent) {
		activity= parent;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		activity.requestFailed = false;
	}
}
