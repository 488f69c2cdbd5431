/*
 * When the dialog is cancelled, dismisses it and then dispatches event code 70008 with no
 * arguments through the shared UI engine.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class CancelDismissListener2 implements DialogInterface.OnCancelListener {
	final MyAccountActivityForGBB	activity;
	CancelDismissListener2(MyAccountActivityForGBB a) {
		activity = a;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		UiEngine.getInstance().dispatch(70008,
				null, null);
	}
}
