/*
 * On confirm, copies the first two checked items into the screen's layer states. It then refreshes
 * the traffic layer and satellite mode from them and saves both flags as map tile options in app
 * settings. If the layer states equal the checked items, the dialog is dismissed instead and
 * nothing changes.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;

class UncertainGPSConfirmListener implements DialogInterface.OnClickListener {
    final boolean[] checkedItems;

    final UncertainGPSMapScreen screen;

    UncertainGPSConfirmListener(UncertainGPSMapScreen uncertainGPSMapScreen, boolean[] checkedItems) {
        this.screen = uncertainGPSMapScreen;
        this.checkedItems = checkedItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.screen.layerStates.equals(this.checkedItems)) {
            dialog.dismiss();
            return;
        }
        // Only indexes 0 and 1 are copied, so both arrays need at least two entries.
        this.screen.layerStates[0] = this.checkedItems[0];
        this.screen.layerStates[1] = this.checkedItems[1];
        this.screen.updateTrafficLayer();
        this.screen.applySatelliteMode();
        // The settings are written after the screen is updated, with entries 0 and 1 passed in
        // that order.
        AppSettings.getInstance(UiEngine.getInstance().getContext()).setMapTileOptions(this.screen.layerStates[0], this.screen.layerStates[1]);
    }
}
