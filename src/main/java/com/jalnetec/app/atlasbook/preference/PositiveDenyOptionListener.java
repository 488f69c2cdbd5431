/*
 * Positive-button (-1) handler that sets the ask-setting no-button flag, records request 2 as
 * PRIVACY_VALUE_DENY, saves the third privacy code and then pushes it to the server.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.alvedor.DROIDRAZR.R;

class PositiveDenyOptionListener implements android.content.DialogInterface.OnClickListener {
	String[] options;
	final PrivacyDialogDirector dialogDirector;

	PositiveDenyOptionListener(final PrivacyDialogDirector _dialogDirector) {
		super();
		options = null;
		dialogDirector = _dialogDirector;
		// Codes are read once in the constructor and reused for every click.
		options = dialogDirector.context.getResources().getStringArray(R.array.privacy_option_code);
	}

	public void onClick(final DialogInterface dialogInterface, final int i) {
		switch (i) {
			case -1:
				dialogDirector.privacyManager.setCautionAskSettingDialogNoButton(true);
				dialogDirector.privacyManager.setRequest(2, "PRIVACY_VALUE_DENY");
				dialogDirector.savePrivacyValue(options[2]);
				dialogDirector.privacyManager.communicateToServer();
				break;
			default:
				break;
		}
	}
}
