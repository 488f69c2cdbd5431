/*
 * Builds the ECM download dialog and stores it in the task's downloadDialog field, where
 * DismissDownloadDialog finds it. Its message is the downloading text followed by the ellipsis
 * string, and it is shown through SafeDialogs.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

class ShowDataDownloadDialog implements Runnable {
	/**
	 * Outer reference.
	 */
	final EcmDownloadTask state;

	/**
	 * Constructor.
	 * @param stt Outer reference.
	 */
	ShowDataDownloadDialog(final EcmDownloadTask stt) {
		state = stt;
	}

	@Override
	public void run() {
		state.downloadDialog = DialogFactory.createOkDialog(state.activity, null);
		state.downloadDialog.setMessage(state.activity.getString(R.string.IDS_DOWNLOADING_DATA)
				+ state.activity.getString(R.string.IDS_ELLIPSIS));
		state.downloadDialog.setOnCancelListener(new CancelRequestListener(this));
		SafeDialogs.show(state.downloadDialog);
	}
}
