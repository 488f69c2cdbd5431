/*
 * Cancelling the attached dialog stores the first privacy_option_code entry, the allow position in
 * applyPrivacyValue, and then sends the setting to the server.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;

import com.alvedor.DROIDRAZR.R;

class CancelAllowListener implements android.content.DialogInterface.OnCancelListener {
	CancelAllowListener(PrivacyManager menu) {
		this.menu = menu;
		
	}

	final PrivacyManager menu;

	public void onCancel(DialogInterface dialog) {
		String[] privacyValues = menu.activity.getResources().getStringArray(R.array.privacy_option_code);
		menu.privacySettings.savePrivacyValue(privacyValues[0]);
		menu.communicateToServer();
	}
}
