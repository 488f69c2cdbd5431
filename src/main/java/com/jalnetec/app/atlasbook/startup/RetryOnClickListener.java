/*
 * Click listener that, for any button, dismisses the dialog and then calls saveProfileToServer on
 * the PreferencesDialogRunnable's owner, retrying the save.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class RetryOnClickListener implements DialogInterface.OnClickListener {
	/**
	 * Outer reference.
	 */
	final PreferencesDialogRunnable owner;

	/**
	 * Constructor.
	 * @param owner Outer reference.
	 */
	RetryOnClickListener(final PreferencesDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.owner.saveProfileToServer();
	}
}
