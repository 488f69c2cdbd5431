/*
 * Click listener that dismisses the dialog whichever button was pressed; the which argument plays
 * no part.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
	/**
	 * Outer reference.
	 */
	final FormattedTextDialogRunnable owner;

	/**
	 * Constructor.
	 * @param owner Outer reference.
	 */
	DismissOnClickListener(final FormattedTextDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
