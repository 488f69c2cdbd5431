/*
 * Purchase handler that, when executed, records the activity's request tag and the current country
 * in the session state. It then starts navigation to the nav controller's destination place, using
 * the controller's timer limit and voice flag.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.app.util.Utilities;

class StartRouteNavigationAction extends PurchaseHandler {
    final ViewRouteActivity activity;

    StartRouteNavigationAction(ViewRouteActivity viewRouteActivity) {
        this.activity = viewRouteActivity;
    }

    @Override
    public void execute() {
        // Registration runs first, so the session parameters are stored before navigateToPlace
        // starts.
        AtlasSessionState.registerParams(this.activity.statusCallback.getRequestTag(), UiEngine.getInstance().getGjHelper().getCountry());
        Utilities.navigateToPlace(this.activity, this.activity.navController.getDestinationPlace(), this.activity.navController.getTimerLimit(), true, false, this.activity.navController.isVoiceEnabled());
    }
}
