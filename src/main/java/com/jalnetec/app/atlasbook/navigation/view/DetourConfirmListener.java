/*
 * Handles confirmation of the detour dialog. It builds DetourParameters from the screen's state,
 * switches the nav screen to mode 3 and resets the list adapter. It then stores the avoids on the
 * nav controller, applies the detour and closes the dialog.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.nb.navigation.DetourParameters;

class DetourConfirmListener implements DialogInterface.OnClickListener {
    final DetourScreen screen;

    DetourConfirmListener(DetourScreen detourScreen) {
        this.screen = detourScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The parameters are built first, from the checked items, trip and traffic items as they
        // stand before the dialog is closed.
        DetourParameters parameter = TripUtils.buildDetourParameters(this.screen.checkedItems, this.screen.getTrip(), this.screen.trafficItems);
        this.screen.activity.getNavScreen().setMode(3);
        this.screen.mainList.setAdapter(this.screen.createModeAdapter(false));
        this.screen.activity.getNavController().putExtra(3, parameter.getDetourAvoids());
        this.screen.applyDetour(parameter);
        this.screen.closeDetourDialog();
    }
}
