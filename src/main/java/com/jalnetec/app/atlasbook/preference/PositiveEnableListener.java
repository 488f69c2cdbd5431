/*
 * On the positive button (-1), sets the caution-ask-dialog no-button flag to true before opening
 * the second ask setting screen. Other buttons do nothing.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class PositiveEnableListener implements android.content.DialogInterface.OnClickListener {
	final PrivacyDialogDirector dialogDirector;

	PositiveEnableListener(final PrivacyDialogDirector _dialogDirector) {
		super();
		dialogDirector = _dialogDirector;
	}

	public void onClick(final DialogInterface dialogInterface, final int i) {
		switch (i) {
			case -1:
				dialogDirector.privacyManager.setCautionAskDialogNoButton(true);
				dialogDirector.privacyManager.showAskSetting2Screen();
				break;

		}
	}
}
