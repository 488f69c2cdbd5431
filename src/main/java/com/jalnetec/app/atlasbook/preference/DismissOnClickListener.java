/*
 * Dialog button listener that only dismisses the dialog it was clicked in, whichever button that
 * was.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
	final AdvancedPreferenceScreen screen;

	DismissOnClickListener(AdvancedPreferenceScreen screen) {
		this.screen = screen;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
