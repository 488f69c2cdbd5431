/*
 * Cancel listener that dismisses the dialog and then calls saveProfileToServer on the task held by
 * its PreferencesDialogRunnable, so cancelling retries the save.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class RetryOnCancelListener implements DialogInterface.OnCancelListener {
	/**
	 * Outer reference.
	 */
	final PreferencesDialogRunnable owner;

	/**
	 * Constructor.
	 * @param owner Outer reference.
	 */
	RetryOnCancelListener(final PreferencesDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		owner.owner.saveProfileToServer();
	}
}
