/*
 * Routes cancellation of the wait dialog to the owning screen's cancelDownload.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Cancelling the wait dialog cancels the download.
 */
class FilesetCancelListener implements DialogInterface.OnCancelListener {
	final DownloadFilesetPreferenceActivity activity;

	FilesetCancelListener(DownloadFilesetPreferenceActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		// Called on cancel only, such as the back key or an outside touch, not on dismiss.
		activity.cancelDownload();
	}
}
