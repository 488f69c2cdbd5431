/*
 * PurchaseHandler whose execute step builds a NavigationRequest from the short value 12 and
 * dispatches command 7032 through UiEngine, with the activity's navigation callback to receive the
 * reply.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.NavigationRequest;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class NavigationRouteStatusAdapter extends PurchaseHandler {
    final NavigationMainActivity activity;

    NavigationRouteStatusAdapter(NavigationMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        NavigationRequest request = new NavigationRequest((short) 12);
        // UiEngine takes its arguments as an Object array, here of length one holding only the
        // request.
        Object[] args = new Object[1];
        args[0] = request;
        UiEngine.initialize(this.activity).dispatch(7032, args, this.activity.navigationCallback);
    }
}
