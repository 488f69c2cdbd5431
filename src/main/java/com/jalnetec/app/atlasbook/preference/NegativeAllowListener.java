/*
 * On the negative button (-2), saves the first code of the privacy option array as the privacy
 * value and then sends it to the server. Other buttons do nothing.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.alvedor.DROIDRAZR.R;

class NegativeAllowListener implements android.content.DialogInterface.OnClickListener {
	String[] options;
	final PrivacyDialogDirector dialogDirector;

	NegativeAllowListener(final PrivacyDialogDirector _dialogDirector) {
		super();
		options = null;
		dialogDirector = _dialogDirector;
		// The code array is read once here and reused on every click.
		options = dialogDirector.context.getResources().getStringArray(R.array.privacy_option_code);
	}

	public void onClick(final DialogInterface dialogInterface, final int i) {
		switch (i) {
			case -2:
				dialogDirector.savePrivacyValue(options[0]);
				dialogDirector.privacyManager.communicateToServer();
				break;
			default:
				break;
		}
	}
}
