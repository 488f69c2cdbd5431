/*
 * On a menu tap, asks the activity's navigation screen to handle a reroute request. The request is
 * built from the look-ahead maneuver index plus 1000 (index 4 gives 1004) and the value 5. The
 * screen's context must be a NavigationMainActivity, or the cast throws.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.MenuItem;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;

class LookAheadMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final ManeuverLookAheadScreen screen;

    LookAheadMenuItemClickListener(ManeuverLookAheadScreen maneuverLookAheadScreen) {
        this.screen = maneuverLookAheadScreen;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ((NavigationMainActivity) this.screen.context).getNavScreen().handleAction(ManeuverRequest.startReroute((short) (this.screen.maneuverIndex + 1000), (short) 5, (NavigationMainActivity) this.screen.context));
        // Returning true marks the menu click as handled.
        return true;
    }
}
