/*
 * With system auto brightness on, closes the brightness preference's dialog, shows screen dialog
 * 100 and consumes the click; otherwise it returns false so normal handling proceeds.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

import com.jalnetec.app.util.Utilities;

class DisplayPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final DisplayPreferenceScreen screen;

	DisplayPreferenceClickListener(DisplayPreferenceScreen screen) {
		this.screen = screen;
	}

	public boolean onPreferenceClick(Preference preference) {
		if (Utilities.isAutoBrightness(screen.getApplicationContext())) {
			screen.brightnessPref.dismissDialog();
			screen.showDialog(100);
			return true;
		}
		return false;
	}
}
