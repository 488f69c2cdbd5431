package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.config.ProgressCallback;
import com.jalnetec.nb.NBException;

/**
 * Download progress of a fileset screen. FilesetDownloader reports a finished download through
 * onStart, a timeout through onFinish and the progress through onStateChanged(percent,
 * downloading); each report is posted to the UI thread.
 */
class FilesetDownloadListener implements ProgressCallback {
	final DownloadFilesetPreferenceActivity	activity;

	FilesetDownloadListener(DownloadFilesetPreferenceActivity a) {
		activity = a;
	}

	public void onStart() {
		activity.runOnUiThread(new DismissDialogsTask(this));
	}

	public void onCancel() {
		activity.runOnUiThread(new DismissDialogsTask(this));
	}

	public void onStateChanged(int state, boolean state_severity) {
		activity.runOnUiThread(new ShowFilesetDialogTask(this, state_severity, state));
	}

	public void onFinish() {
		activity.runOnUiThread(new TimeoutTask(this));
	}

	public void onError(NBException e) {
		activity.runOnUiThread(new ErrorTask(this, e));
	}
}
