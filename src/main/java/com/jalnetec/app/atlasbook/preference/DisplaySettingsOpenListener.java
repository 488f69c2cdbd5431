/*
 * Dialog button listener that launches the system display settings, then dismisses the brightness
 * preference's dialog on the display screen.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;
import android.content.Intent;

class DisplaySettingsOpenListener implements DialogInterface.OnClickListener {
	final DisplayPreferenceScreen screen;

	DisplaySettingsOpenListener(DisplayPreferenceScreen screen) {
		this.screen = screen;
	}

	public void onClick(DialogInterface dialog, int which) {
		screen.startActivity(new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS));
		screen.brightnessPref.dismissDialog();
	}
}
