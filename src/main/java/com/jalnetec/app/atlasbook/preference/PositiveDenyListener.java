/*
 * On the positive button (-1), sets the ask-setting no-button flag, records request 2 as
 * PRIVACY_VALUE_DENY, saves the third privacy code and then sends the value to the server.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.alvedor.DROIDRAZR.R;

class PositiveDenyListener implements android.content.DialogInterface.OnClickListener {
	final PrivacyDialogDirector dialogDirector;

	PositiveDenyListener(final PrivacyDialogDirector _dialogDirector) {
		super();
		dialogDirector = _dialogDirector;
	}

	public void onClick(final DialogInterface dialogInterface, final int i) {
		// The code array is loaded on each click, even when the pressed button leads to no action.
		final String[] stringArray = dialogDirector.context.getResources().getStringArray(
				R.array.privacy_option_code);
		switch (i) {
			case -1:
				dialogDirector.privacyManager.setCautionAskSettingDialogNoButton(true);
				dialogDirector.privacyManager.setRequest(2, "PRIVACY_VALUE_DENY");
				dialogDirector.savePrivacyValue(stringArray[2]);
				dialogDirector.privacyManager.communicateToServer();
				break;

		}
	}
}
