/*
 * Dialog button listener that finishes the owning AdvancedPreferenceScreen activity, whichever
 * button triggered it.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class AdvancedFinishListener implements DialogInterface.OnClickListener {
	final AdvancedPreferenceScreen screen;

	AdvancedFinishListener(AdvancedPreferenceScreen screen) {
		this.screen = screen;
	}

	public void onClick(DialogInterface dialog, int which) {
		screen.finish();
	}
}
