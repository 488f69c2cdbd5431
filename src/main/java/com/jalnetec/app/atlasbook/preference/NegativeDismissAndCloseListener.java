/*
 * On the negative button (-2), resets the privacy manager's dialog state and then dismisses the
 * dialog that raised the click. Other buttons are ignored.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class NegativeDismissAndCloseListener implements android.content.DialogInterface.OnClickListener {
	final PrivacyDialogDirector dialogDirector;

	NegativeDismissAndCloseListener(final PrivacyDialogDirector _dialogDirector) {
		super();
		dialogDirector = _dialogDirector;
	}

	public void onClick(final DialogInterface dialogInterface, final int i) {
		switch (i) {
			case -2:
				dialogDirector.privacyManager.resetDialog();
				dialogInterface.dismiss();
				break;

		}
	}
}
