/*
 * Handles a download failure on the fileset download screen. It closes any showing progress and
 * wait dialogs, keeps the error as lastException and shows dialog 2.
 */
package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.nb.NBException;

class ErrorTask implements Runnable {
	final NBException				error;
	final FilesetDownloadListener	owner;

	ErrorTask(FilesetDownloadListener o, NBException e) {
		owner = o;
		error = e;
	}

	@Override
	public void run() {
		// Setting stopped first stops ShowFilesetDialogTask from reopening dialogs after the
		// error.
		owner.activity.stopped = true;
		if (owner.activity.progressDialog != null
				&& owner.activity.progressDialog.isShowing()) {

			owner.activity
					.dismissDialog(1);
		}
		if (owner.activity.waitDialog != null
				&& owner.activity.waitDialog.isShowing()) {
			owner.activity
					.removeDialog(3);

		}
		owner.activity.lastException = error;
		owner.activity
				.showDialog(2);
	}
}
