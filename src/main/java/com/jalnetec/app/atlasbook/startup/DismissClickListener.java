/*
 * Dialog click listener that dismisses the dialog whichever button was pressed; it holds a
 * ConfirmFailureRunnable reference.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final ConfirmFailureRunnable task;

	DismissClickListener(ConfirmFailureRunnable task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
