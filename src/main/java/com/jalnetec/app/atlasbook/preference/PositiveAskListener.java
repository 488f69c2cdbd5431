/*
 * The positive (-1) and any other button fall through to a no-op. The negative button (-2) sets
 * the ask-setting no-button flag, records request 2 as PRIVACY_VALUE_ASK, saves the second privacy
 * code and sends it to the server, in that order. Codes are read once at construction.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.alvedor.DROIDRAZR.R;

class PositiveAskListener implements android.content.DialogInterface.OnClickListener {
	String[] options;
	final PrivacyDialogDirector dialogDirector;

	PositiveAskListener(final PrivacyDialogDirector _dialogDirector) {
		super();
		options = null;
		dialogDirector = _dialogDirector;
		options = dialogDirector.context.getResources().getStringArray(R.array.privacy_option_code);
	}

	public void onClick(final DialogInterface dialogInterface, final int i) {
		switch (i) {
			case -1:
			default:
				break;

			case -2:
				dialogDirector.privacyManager.setCautionAskSettingDialogNoButton(true);
				dialogDirector.privacyManager.setRequest(2, "PRIVACY_VALUE_ASK");
				dialogDirector.savePrivacyValue(options[1]);
				dialogDirector.privacyManager.communicateToServer();
				break;
		}
	}
}
