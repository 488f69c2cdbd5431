/*
 * Handles cancelling a dialog on the advanced preference screen. It closes the dialog, shows a
 * request-canceled toast on that screen, then dispatches event 70006 to the UI engine with no
 * arguments.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

class AdvancedPreferenceScreenCancelListener implements android.content.DialogInterface.OnCancelListener {
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		Utilities.showToastText(screen, screen.getString(R.string.IDS_REQUEST_CANCELED));
		UiEngine.getInstance().dispatch(70006, null, null);
	}

	final AdvancedPreferenceScreen screen;

	AdvancedPreferenceScreenCancelListener(AdvancedPreferenceScreen screen) {
		this.screen = screen;
	}
}
