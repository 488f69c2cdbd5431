/*
 * Routes cancellation of the progress dialog to the owning screen's cancelDownload.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Cancelling the download progress dialog cancels the download.
 */
class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final DownloadFilesetPreferenceActivity activity;

	DownloadCancelListener(DownloadFilesetPreferenceActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		// Runs on cancel, such as the back key or an outside touch, not on dismiss.
		activity.cancelDownload();
	}
}
