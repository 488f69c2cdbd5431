/*
 * Creates the startup progress dialog and stores it in the task's dialog field, where
 * DismissProgressDialog finds it. It shows the downloading-data message with indeterminate
 * progress, and cancelling goes to a CancelCloseListener made from this runnable.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

class ShowStartupProgressDialog implements Runnable {
	/**
	 * Outer reference.
	 */
	final ProgressDialogTask holder;

	/**
	 * Constructor.
	 * @param hldr Outer reference. 
	 */
	ShowStartupProgressDialog(final ProgressDialogTask hldr) {
		holder = hldr;
	}

	@Override
	public void run() {
		holder.dialog = DialogFactory.createOkDialog(holder.activity, null);
		holder.dialog.setMessage(
				holder.activity.getString(R.string.IDS_DOWNLOADING_DATA)
				+ holder.activity.getString(R.string.IDS_ELLIPSIS));
		holder.dialog.setIndeterminate(true);
		holder.dialog.setOnCancelListener(new CancelCloseListener(this));
		SafeDialogs.show(holder.dialog);
	}
}
