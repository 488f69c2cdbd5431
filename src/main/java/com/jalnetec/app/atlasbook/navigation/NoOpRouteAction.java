/*
 * A PurchaseHandler whose execute is empty, so running it performs no action.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class NoOpRouteAction extends PurchaseHandler {
    final ViewRouteActivity activity;

    NoOpRouteAction(ViewRouteActivity viewRouteActivity) {
        this.activity = viewRouteActivity;
    }

    @Override
    public void execute() {
    }
}
