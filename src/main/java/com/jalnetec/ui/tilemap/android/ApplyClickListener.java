/*
 * Applies the layer choices from a multi-choice dialog: it copies the first two flags into the
 * panel, switches satellite rendering to match the first flag, refreshes the hint for the traffic
 * label and saves both flags in app settings.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;

class ApplyClickListener implements DialogInterface.OnClickListener {
    final boolean[] selected;
    final MapControlsPanel panel;


    ApplyClickListener(MapControlsPanel panel, boolean states[]) {
    	this.panel = panel;
        selected = states;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Arrays use Object.equals, so this branch runs only when the dialog's array is the
        // panel's own layerStates array.
        if (panel.layerStates.equals(selected)) {
            dialog.dismiss();
        } else {
            panel.layerStates[0] = selected[0];
            panel.layerStates[1] = selected[1];
            if (panel.layerStates[0]) {
            	panel.mapView.getRenderer().setSatelliteView(true);
            } else {
            	panel.mapView.getRenderer().setSatelliteView(false);
            }
            panel.updateHint(panel.trafficLabel);

            AppSettings.getInstance(UiEngine.getInstance().getContext()).setMapTileOptions(panel.layerStates[0],
                    panel.layerStates[1]);
        }
    }
}
