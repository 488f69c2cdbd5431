/*
 * Lowers the navigation-pending flag and starts BundleListActivity from the engine's context,
 * marked as coming from a navigation request. When a handler is attached, its name and args are
 * passed as the feature and country-code filters.
 */
package com.jalnetec.app.util;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.nb.data.Place;

/**
 * Runs when the navigation feature must be bought first: the bundle list opens for it, and the
 * pending navigation flag is lowered.
 */
class StartBundleListAction extends PurchaseHandler {
    private final Place place;
    private final int navigationMode;
    private final boolean routeOnRebuild;

    StartBundleListAction(Place place, int navigationMode, boolean routeOnRebuild) {
        this.place = place;
        this.navigationMode = navigationMode;
        this.routeOnRebuild = routeOnRebuild;
    }

    @Override
    public void execute() {
        UiEngine.getInstance().getEhHelper().setNavigationPending(false);
        Intent intent = new Intent(UiEngine.getInstance().getContext(), BundleListActivity.class);
        // The engine's context may not be an activity, so the intent needs NEW_TASK to start.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from_nav_request", true);
        // Without a handler, no filter extras are added.
        if (getHandler() != null) {
            intent.putExtra("filter_featureId", getHandler().getName());
            intent.putExtra("filter_countrycode", getHandler().getArgs());
        }
        UiEngine.getInstance().getContext().startActivity(intent);
    }
}
