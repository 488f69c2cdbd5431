/*
 * Shows either the progress dialog at a given percent or the wait dialog (id 3) on the fileset
 * download screen.
 */
package com.jalnetec.app.atlasbook.preference;

class ShowFilesetDialogTask implements Runnable {
	final int				percent;
	final boolean			showProgress;
	final FilesetDownloadListener	owner;

	ShowFilesetDialogTask(final FilesetDownloadListener o, final boolean b,
			final int p) {
		owner = o;
		showProgress = b;
		percent = p;
	}

	@Override
	public void run() {
		// Nothing is shown after cancel or stop. A showing wait dialog is removed before the
		// progress dialog appears, so the two never stack.
		if (!owner.activity.canceled
				&& !owner.activity.stopped) {
			if (showProgress) {
				// close the waiting dialog before showing the progress dialog.
				if (owner.activity.waitDialog != null
						&& owner.activity.waitDialog.isShowing()) {

					owner.activity
							.removeDialog(3);
				}
				owner.activity.showProgressDialog();
				owner.activity.updateProgress(percent);

			} else {
				owner.activity
						.showDialog(3);
			}
		}
	}
}
