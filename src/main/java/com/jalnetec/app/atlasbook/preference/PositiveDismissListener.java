/*
 * When the positive button (-1) is pressed, resets the privacy manager's dialog state; all other
 * buttons are ignored.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class PositiveDismissListener implements android.content.DialogInterface.OnClickListener {
	final PrivacyDialogDirector dialogDirector;

	PositiveDismissListener(final PrivacyDialogDirector _dialogDirector) {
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
