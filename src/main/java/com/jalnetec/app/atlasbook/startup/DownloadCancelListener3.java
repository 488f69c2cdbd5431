/*
 * On cancelling the download dialog, calls cancel(true) on the owner's load task when one exists,
 * cancels the progress dialog and exits the app through LogoutTask.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class DownloadCancelListener3 implements DialogInterface.OnCancelListener {
	final ServerConfigDownloadTask task;

	DownloadCancelListener3(ServerConfigDownloadTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dlg) {
		if (task.owner.loadTask != null) {
			task.owner.loadTask.cancel(true);
		}
		task.progressDialog.cancel();
		LogoutTask.exitApp();
	}
}
