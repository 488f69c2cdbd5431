/*
 * Closes the dialog whenever it is cancelled, for example by the back key or a touch outside it.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {

	final MapControlsPanel panel;

	DismissOnCancelListener(MapControlsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
