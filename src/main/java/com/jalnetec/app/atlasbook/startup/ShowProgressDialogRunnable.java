/*
 * Builds and shows a non-cancelable, indeterminate progress dialog reading IDS_CONFIRM followed by
 * IDS_ELLIPSIS, storing it on the ServerMessageDialog so dismissDialog can close it and getDialog
 * can return its AlertDialog form.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

class ShowProgressDialogRunnable implements Runnable {

	final ServerMessageDialog dialog;

	ShowProgressDialogRunnable(ServerMessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		this.dialog.dialog = DialogFactory.createKeyableProgressDialog(dialog.activity, null);
		this.dialog.dialog.setMessage(dialog.activity.getString(R.string.IDS_CONFIRM)
				+ dialog.activity.getString(R.string.IDS_ELLIPSIS));
		this.dialog.dialog.setIndeterminate(true);
		this.dialog.dialog.setCancelable(false);
		this.dialog.progressDialog = this.dialog.dialog.asAlertDialog();
		SafeDialogs.show(this.dialog.dialog);

	}
}
