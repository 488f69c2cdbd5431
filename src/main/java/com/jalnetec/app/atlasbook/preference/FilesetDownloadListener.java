/*
 * Bridges the downloader's callbacks to the fileset screen. Each end callback first clears the
 * engine's fileset downloading flag and then posts a task that closes, reports or updates the
 * dialogs, so the flag is already cleared when the task runs.
 */
package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.config.ProgressCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.NBException;

/**
 * Download progress of a fileset screen. FilesetDownloader reports a finished download through
 * onStart, a timeout through onFinish and the progress through onStateChanged(percent,
 * downloading); each report is posted to the UI thread. The end of the download (done, cancelled,
 * failed or timed out) clears the downloading flag that startDownload set.
 */
class FilesetDownloadListener implements ProgressCallback {
	final DownloadFilesetPreferenceActivity	activity;

	FilesetDownloadListener(DownloadFilesetPreferenceActivity a) {
		activity = a;
	}

	public void onStart() {
		// The second argument is false only here, the normal end; cancel, timeout and error pass
		// true.
		UiEngine.getInstance().getNavigationState().setFilesetDownloading(false, false);
		activity.runOnUiThread(new DismissDialogsTask(this));
	}

	public void onCancel() {
		UiEngine.getInstance().getNavigationState().setFilesetDownloading(false, true);
		activity.runOnUiThread(new DismissDialogsTask(this));
	}

	public void onStateChanged(int state, boolean state_severity) {
		// The task takes the flag before the percent, the reverse of this method's parameters.
		activity.runOnUiThread(new ShowFilesetDialogTask(this, state_severity, state));
	}

	public void onFinish() {
		UiEngine.getInstance().getNavigationState().setFilesetDownloading(false, true);
		activity.runOnUiThread(new TimeoutTask(this));
	}

	public void onError(NBException e) {
		UiEngine.getInstance().getNavigationState().setFilesetDownloading(false, true);
		activity.runOnUiThread(new ErrorTask(this, e));
	}
}
