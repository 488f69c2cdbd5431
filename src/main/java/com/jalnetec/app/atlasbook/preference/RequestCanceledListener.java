/*
 * On dialog cancel, dismisses the dialog, toasts the request-canceled text on the advanced screen
 * and dispatches event 4021 through UiEngine with no arguments or callback.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

class RequestCanceledListener implements DialogInterface.OnCancelListener {
	final AdvancedPreferenceScreen screen;

	RequestCanceledListener(AdvancedPreferenceScreen screen) {
		this.screen = screen;
	}

	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		Utilities.showToastText(screen, screen
				.getString(R.string.IDS_REQUEST_CANCELED));
		UiEngine.getInstance().dispatch(
				4021, null,
				null);
	}
}
