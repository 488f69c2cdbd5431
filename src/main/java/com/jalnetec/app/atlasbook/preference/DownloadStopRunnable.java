/*
 * Runnable that clears the cache of the GL helper held by the shared UI engine.
 */
package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.core.UiEngine;

/**
 * Stops the fileset download of a canceled screen; runs on its own thread.
 */
class DownloadStopRunnable implements Runnable {
	final DownloadFilesetPreferenceActivity activity;

	DownloadStopRunnable(DownloadFilesetPreferenceActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Nothing is posted back to the UI thread when it finishes.
		UiEngine.getInstance().getGlHelper().clearCache();
	}
}
