/*
 * On the negative button (-2), clears the caution-ask-dialog no-button flag and then resets the
 * privacy manager's dialog. Other buttons are ignored.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class NegativeDisableListener implements android.content.DialogInterface.OnClickListener {
	final PrivacyDialogDirector dialogDirector;

	NegativeDisableListener(final PrivacyDialogDirector _dialogDirector) {
		super();
		dialogDirector = _dialogDirector;
	}

	public void onClick(final DialogInterface dialogInterface, final int i) {
		switch (i) {
			case -2:
				dialogDirector.privacyManager.setCautionAskDialogNoButton(false);
				dialogDirector.privacyManager.resetDialog();
				break;

		}
	}
}
