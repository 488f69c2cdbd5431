/*
 * Each checkbox change in the dialog is written to the panel's first layer flag, whichever item
 * index was toggled.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.DialogInterface;

class ChoiceCheckListener implements DialogInterface.OnMultiChoiceClickListener {

	final MapControlsPanel panel;

	ChoiceCheckListener(MapControlsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		panel.layerStates[0] = isChecked;
	}
}
