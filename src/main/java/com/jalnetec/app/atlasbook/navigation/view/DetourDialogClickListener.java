/*
 * Applies a detour when the dialog button is pressed. It reads the selected road numbers and
 * builds detour parameters from them. It then sets detour mode 2 on the navigation handler, gives
 * the list the mode adapter, applies the detour and removes dialog 1012.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.DialogInterface;

import com.jalnetec.nb.navigation.DetourParameters;

class DetourDialogClickListener implements DialogInterface.OnClickListener {
    final DetourScreen screen;

    DetourDialogClickListener(DetourScreen detourScreen) {
        this.screen = detourScreen;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        int[] roadNumbers = this.screen.getSelectedRoadNumbers();
        DetourParameters dp = this.screen.createDetourParameters(roadNumbers);
        this.screen.activity.getNavHandler().setDetourMode(2);
        this.screen.mainList.setAdapter(this.screen.createModeAdapter(false));
        // An empty selection still applies the detour but stores no road numbers under controller
        // extra key 2.
        if (roadNumbers.length > 0) {
            this.screen.activity.getNavController().putExtra(2, roadNumbers);
        }
        this.screen.applyDetour(dp);
        this.screen.activity.removeDialog(1012);
    }
}
