/*
 * Sends command 7012 through TripUtils whenever the secondary control is clicked.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.util.TripUtils;

class LookAheadSecondaryClickListener implements View.OnClickListener {
    final ManeuverLookAheadScreen screen;

    LookAheadSecondaryClickListener(ManeuverLookAheadScreen maneuverLookAheadScreen) {
        this.screen = maneuverLookAheadScreen;
    }

    @Override
    public void onClick(View v) {
        // In mode 2 the screen's maneuver index is sent; any other mode sends -1.
        if (this.screen.mode == 2) {
            TripUtils.sendCommand7012(this.screen.context, this.screen.maneuverIndex);
        } else {
            TripUtils.sendCommand7012(this.screen.context, -1);
        }
    }
}
