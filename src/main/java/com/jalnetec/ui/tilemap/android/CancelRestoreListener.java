/*
 * When the layers dialog is cancelled, resets the panel's first layer flag to the map view's
 * auto-tracking state.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.DialogInterface;

class CancelRestoreListener implements DialogInterface.OnCancelListener {

	final MapControlsPanel panel;

	CancelRestoreListener(MapControlsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		panel.layerStates[0] = panel.mapView.isAutoTrackingEnabled();
	}
}
