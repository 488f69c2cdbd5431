/*
 * PurchaseHandler whose execute step calls startNavigationAction on the NavigationMainActivity it
 * was built with.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class NavigationActionAdapter extends PurchaseHandler {
    final NavigationMainActivity activity;

    NavigationActionAdapter(NavigationMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        this.activity.startNavigationAction();
    }
}
