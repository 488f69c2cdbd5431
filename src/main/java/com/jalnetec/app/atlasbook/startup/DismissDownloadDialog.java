/*
 * Closes the ECM download dialog and removes dialog 102 from the activity.
 */
package com.jalnetec.app.atlasbook.startup;

class DismissDownloadDialog implements Runnable {
	/**
	 * Outer reference.
	 */
	final EcmDownloadTask state;

	/**
	 * Constructor.
	 * @param stt Outer reference.
	 */
	DismissDownloadDialog(final EcmDownloadTask stt) {
		state = stt;
	}

	@Override
	public void run() {
		// Nothing happens when the activity is gone or finishing, or when the dialog is absent or
		// already hidden, so repeat runs are harmless.
		if (state.activity != null && !state.activity.isFinishing()
				&& state.downloadDialog != null && state.downloadDialog.isShowing()) {
			state.downloadDialog.dismiss();
			state.activity.removeDialog(102);
		}
	}
}
