/*
 * Makes the panel's layers button clickable again whenever the dialog is dismissed, whether by a
 * button, by cancel or from code.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.DialogInterface;

class ClickableResetListener implements DialogInterface.OnDismissListener {

	final MapControlsPanel panel;

	ClickableResetListener(MapControlsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onDismiss(DialogInterface d) {
		panel.layersButton.setClickable(true);
	}

}
