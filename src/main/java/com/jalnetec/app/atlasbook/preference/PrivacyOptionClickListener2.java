/*
 * Dialog click handler that ignores which button was pressed. It compares the current privacy
 * setting option, case-insensitively, with the privacy code array. The second code opens the ask
 * caution screen, the first saves that code directly, and the third opens the deny caution screen.
 * Anything else shows the privacy setting screen.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.alvedor.DROIDRAZR.R;

class PrivacyOptionClickListener2 implements android.content.DialogInterface.OnClickListener {
	final PrivacyDialogDirector dialogDirector;

	PrivacyOptionClickListener2(final PrivacyDialogDirector _dialogDirector) {
		super();
		dialogDirector = _dialogDirector;
	}

	public void onClick(final DialogInterface dialogInterface, final int i) {
		final String[] array = dialogDirector.context.getResources().getStringArray(
				R.array.privacy_option_code);
		if (dialogDirector.privacyManager.getPrivacySettingOption().equalsIgnoreCase(array[1])) {
			dialogDirector.privacyManager.showAskCautionScreen();
		} else if (dialogDirector.privacyManager.getPrivacySettingOption().equalsIgnoreCase(array[0])) {
			dialogDirector.savePrivacyValue(array[0]);
		} else if (dialogDirector.privacyManager.getPrivacySettingOption().equalsIgnoreCase(array[2])) {
			dialogDirector.privacyManager.showDenyCautionScreen();
		} else {
			dialogDirector.privacyManager.showPrivacySettingScreen();
		}
	}
}
