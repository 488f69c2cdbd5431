/*
 * Negative-button (-2) handler that calls the privacy manager's startRequest with false; any other
 * button leaves state unchanged.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class NegativeRefreshListener implements android.content.DialogInterface.OnClickListener {
	final PrivacyDialogDirector dialogDirector;

	NegativeRefreshListener(final PrivacyDialogDirector _dialogDirector) {
		super();
		dialogDirector = _dialogDirector;
	}

	public void onClick(final DialogInterface dialogInterface, final int i) {
		switch (i) {
			case -2:
				dialogDirector.privacyManager.startRequest(false);
				break;

		}
	}
}
