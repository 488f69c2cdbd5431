/*
 * A purchase-handler callback that holds the route request's arguments from construction until
 * execute() and then hands them unchanged to the session manager.
 */
package com.jalnetec.app.util;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.SessionManager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.nb.data.Place;

/**
 * Runs once the navigation feature is allowed: the route session to the place starts and the
 * pending navigation flag is lowered.
 */
class PlaceActionTask extends PurchaseHandler {
    private final Context context;
    private final Place place;
    private final int navigationMode;
    private final boolean offboard;
    private final boolean needCheckSpeedLimit;
    private final boolean routeOnRebuild;

    PlaceActionTask(Context context, Place place, int navigationMode, boolean offboard, boolean needCheckSpeedLimit,
            boolean routeOnRebuild) {
        this.context = context;
        this.place = place;
        this.navigationMode = navigationMode;
        this.offboard = offboard;
        this.needCheckSpeedLimit = needCheckSpeedLimit;
        this.routeOnRebuild = routeOnRebuild;
    }

    @Override
    public void execute() {
        // The flag goes down before the session starts, so it is already lowered even if starting
        // the route throws.
        UiEngine.initialize(this.context).getEhHelper().setNavigationPending(false);
        // The six constructor values are passed through in their original order; this class never
        // reads or changes them.
        SessionManager.getInstance().startRouteSession(this.context, this.place, this.navigationMode, this.offboard,
                this.needCheckSpeedLimit, this.routeOnRebuild);
    }
}
