/*
 * Progress callback for the download started by SupportLanguageTask.downloadFilesets. On start it
 * resets the fileset cache and finishes the task. An error goes to postError, and so does a
 * finish, as a request-timeout exception. State changes and cancel are ignored.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.config.ProgressCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.NBException;

class DownloadCallbackListener implements ProgressCallback {
	/**
	 * Outer reference.
	 */
	final SupportLanguageTask owner;

	/**
	 * Constructor.
	 * @param tsk Outer reference.
	 */
	DownloadCallbackListener(final SupportLanguageTask tsk) {
		this.owner = tsk;
	}

	@Override
	public void onStart() {
		UiEngine.getInstance().getGlHelper().resetCache();
		owner.finishWithoutDownload();
	}

	@Override
	public void onStateChanged(final int state, final boolean completed) { }

	@Override
	public void onError(NBException error) {
		owner.postError(owner.activity, error);
	}

	@Override
	public void onFinish() {
		owner.postError(owner.activity, new NBException(NBException.NE_REQUEST_TIMEDOUT));
	}

	@Override
	public void onCancel() { }
}
