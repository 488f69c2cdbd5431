/*
 * Negative-button (-2) handler that routes on the current privacy setting option, lower-cased.
 * Text containing "deny" or "ask" opens the second deny setting screen. Otherwise the first
 * privacy code is saved, but only when stored privacy codes exist and their first entry is blank.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.alvedor.DROIDRAZR.R;

class NegativeDefaultPromptListener implements android.content.DialogInterface.OnClickListener {
	final PrivacyDialogDirector dialogDirector;

	NegativeDefaultPromptListener(final PrivacyDialogDirector _dialogDirector) {
		super();
		dialogDirector = _dialogDirector;
	}

	public void onClick(final DialogInterface dialogInterface, final int i) {
		switch (i) {
			case -2:
				if (dialogDirector.privacyManager.getPrivacySettingOption().toLowerCase().indexOf("deny") != -1) {
					dialogDirector.privacyManager.showDenySetting2Screen();
				} else if (dialogDirector.privacyManager.getPrivacySettingOption().toLowerCase().indexOf(
						"ask") != -1) {
					dialogDirector.privacyManager.showDenySetting2Screen();
				} else {
					final String[] privacyCodes = AppSettings.getInstance(
							UiEngine.getInstance().getContext()).getPrivacyCodes();
					final String[] stringArray = dialogDirector.context.getResources()
							.getStringArray(R.array.privacy_option_code);
					// E.g. stored codes [" "] trim to empty, so the first resource code is saved;
					// a non-blank first entry leaves settings untouched.
					if (privacyCodes != null && privacyCodes[0].trim().length() == 0) {
						dialogDirector.savePrivacyValue(stringArray[0]);
					}
				}
				break;
			default:
				break;
		}
	}
}
