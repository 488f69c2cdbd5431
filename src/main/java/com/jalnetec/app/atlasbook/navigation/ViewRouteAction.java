/*
 * Purchase handler that carries a route name and its points. Executing it shows the route on the
 * activity only when the session queue has entries; otherwise it shows a "feature not available"
 * alert with one OK button.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.alvedor.DROIDRAZR.R;

import java.util.Vector;

class ViewRouteAction extends PurchaseHandler {
    final ViewRouteActivity activity;
    final String routeName;
    final String[] routePoints;

    ViewRouteAction(ViewRouteActivity viewRouteActivity, String str, String[] strArr) {
        this.activity = viewRouteActivity;
        this.routeName = str;
        this.routePoints = strArr;
    }

    @Override
    public void execute() {
        Vector queue = AtlasSessionState.getQueue();
        // A null queue and an empty queue are treated the same, so showRoute runs only when at
        // least one entry is queued.
        if (queue == null || queue.size() == 0) {
            DialogLauncher.showAlertWithButtons(UiEngine.getInstance().getContext().getString(R.string.IDS_THIS_FEATURE_IS_NOT_AVAILABLE), 0, R.string.IDS_OK, new DialogActionCallback(this));
        } else {
            this.activity.showRoute(this.routeName, this.routePoints);
        }
    }
}
