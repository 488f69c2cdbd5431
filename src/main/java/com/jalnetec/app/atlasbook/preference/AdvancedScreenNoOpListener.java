/*
 * Dialog button listener with an empty onClick, for a button that must accept clicks without
 * acting on them.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class AdvancedScreenNoOpListener implements DialogInterface.OnClickListener {
	final AdvancedPreferenceScreen screen;

	AdvancedScreenNoOpListener(AdvancedPreferenceScreen screen) {
		this.screen = screen;
	}

	public void onClick(DialogInterface dialog, int which) {
		// No op (do nothing)
	}
}
