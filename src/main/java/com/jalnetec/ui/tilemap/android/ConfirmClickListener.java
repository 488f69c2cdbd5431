/*
 * Applies the panel's first layer flag when a dialog button is pressed: it switches satellite
 * rendering on or off to match and saves the flag.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final MapControlsPanel panel;

    ConfirmClickListener(MapControlsPanel panel) {
    	this.panel = panel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (panel.layerStates[0]) {
        	panel.mapView.getRenderer().setSatelliteView(true);
        } else {
        	panel.mapView.getRenderer().setSatelliteView(false);
        }
        // The traffic option is read back from settings and saved unchanged, so only the first
        // flag changes here.
        AppSettings.getInstance(UiEngine.getInstance().getContext()).setMapTileOptions(panel.layerStates[0],
                AppSettings.getInstance(UiEngine.getInstance().getContext()).isTrafficTileEnabled());
    }
}
