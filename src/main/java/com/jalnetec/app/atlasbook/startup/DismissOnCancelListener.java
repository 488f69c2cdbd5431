/*
 * Cancel listener that dismisses the dialog being cancelled and takes no further step.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	/**
	 * Outer reference.
	 */
	final FormattedTextDialogRunnable owner;

	/**
	 * Constructor.
	 * @param owner Outer reference.
	 */
	DismissOnCancelListener(final FormattedTextDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
