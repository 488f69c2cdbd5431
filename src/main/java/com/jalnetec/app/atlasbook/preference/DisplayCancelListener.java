/*
 * Dialog button listener that dismisses the brightness preference's dialog on the display screen,
 * whichever button was pressed.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class DisplayCancelListener implements DialogInterface.OnClickListener {
	final DisplayPreferenceScreen screen;

	DisplayCancelListener(DisplayPreferenceScreen screen) {
		this.screen = screen;
	}

	public void onClick(DialogInterface dialog, int which) {
		screen.brightnessPref.dismissDialog();
	}
}
