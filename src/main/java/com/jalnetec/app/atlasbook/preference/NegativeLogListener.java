/*
 * On the negative button (-2), writes a debug line carrying the privacy manager's hash code, which
 * tells manager instances apart in the log. It then opens the privacy setting screen.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.util.log.Logger;

class NegativeLogListener implements android.content.DialogInterface.OnClickListener {
	final PrivacyDialogDirector dialogDirector;

	NegativeLogListener(final PrivacyDialogDirector _dialogDirector) {
		super();
		dialogDirector = _dialogDirector;
	}

	public void onClick(final DialogInterface dialogInterface, final int i) {
		switch (i) {
			case -2:
				Logger.debug(
						this,
						"[constructAskSettingDialog][onClick]privacyManager:"
								+ dialogDirector.privacyManager.hashCode());
				dialogDirector.privacyManager.showPrivacySettingScreen();
				break;

		}
	}
}
