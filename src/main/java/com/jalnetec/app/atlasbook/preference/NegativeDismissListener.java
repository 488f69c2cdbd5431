/*
 * Negative-button (-2) handler that resets the privacy manager's dialog state; every other button
 * index is ignored.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class NegativeDismissListener implements android.content.DialogInterface.OnClickListener {
	final PrivacyDialogDirector dialogDirector;

	NegativeDismissListener(final PrivacyDialogDirector _dialogDirector) {
		super();
		dialogDirector = _dialogDirector;
	}

	public void onClick(final DialogInterface dialogInterface, final int i) {
		switch (i) {
			case -2:
				dialogDirector.privacyManager.resetDialog();
				break;

		}
	}
}
