/*
 * Closes the fileset download screen's dialogs, each only if it exists and is showing. The
 * progress dialog (id 1) is dismissed, so it stays cached. The wait dialog (id 3) is removed.
 */
package com.jalnetec.app.atlasbook.preference;

class DismissDialogsTask implements Runnable {
	final FilesetDownloadListener	owner;

	DismissDialogsTask(FilesetDownloadListener o) {
		owner = o;
	}

	@Override
	public void run() {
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

	}
}
