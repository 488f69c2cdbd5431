/*
 * Dialog button handler that finishes the owning fileset screen.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Closes the fileset screen from its download error dialog.
 */
class DownloadFinishClickListener implements DialogInterface.OnClickListener {
	final DownloadFilesetPreferenceActivity activity;

	DownloadFinishClickListener(DownloadFilesetPreferenceActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Any button of the dialog closes the screen, since which is ignored.
		activity.finish();
	}
}
