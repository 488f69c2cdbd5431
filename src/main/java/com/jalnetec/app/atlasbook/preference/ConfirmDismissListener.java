/*
 * Dialog click handler that resets the privacy manager's dialog state when the positive button
 * (-1) is pressed and ignores every other button.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class ConfirmDismissListener implements android.content.DialogInterface.OnClickListener {
	final PrivacyDialogDirector dialogDirector;

	ConfirmDismissListener(final PrivacyDialogDirector _dialogDirector) {
		super();
		dialogDirector = _dialogDirector;
	}

	public void onClick(final DialogInterface dialogInterface, final int i) {
		switch (i) {
			case -1:
				dialogDirector.privacyManager.resetDialog();
				break;

		}
	}
}
