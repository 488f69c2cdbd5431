/*
 * Runnable that, when run, hands its stored PurchaseHandler to the route activity's
 * runRouteAction. Because it is a Runnable, that call can be posted and run later, for example on
 * a handler.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class RunRouteActionRunnable implements Runnable {
    final ViewRouteActivity activity;
    final PurchaseHandler action;

    RunRouteActionRunnable(ViewRouteActivity viewRouteActivity, PurchaseHandler purchaseHandler) {
        this.activity = viewRouteActivity;
        this.action = purchaseHandler;
    }

    @Override
    public void run() {
        this.activity.runRouteAction(this.action);
    }
}
