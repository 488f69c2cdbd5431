/*
 * Starts a new ResetAppThread for the held screen whenever any button of the dialog is clicked,
 * because the which argument is ignored.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class AdvancedPreferenceScreenClickListener implements android.content.DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		(new ResetAppThread(screen)).start();
	}

	final AdvancedPreferenceScreen screen;

	AdvancedPreferenceScreenClickListener(AdvancedPreferenceScreen screen) {
		this.screen = screen;
	}
}
