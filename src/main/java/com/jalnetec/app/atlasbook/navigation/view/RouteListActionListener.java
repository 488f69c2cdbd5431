/*
 * Turns route-list next and previous taps into forward requests for the activity's navigation
 * screen, with byte 1 for next, 0 for previous and a second value of 5. The stored context is cast
 * to reach the screen, while the route-list screen's context is cast for the request. Both must be
 * a NavigationMainActivity.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;

class RouteListActionListener implements StateListener {
    final RouteListScreen screen;

    final Context context;

    RouteListActionListener(RouteListScreen routeListScreen, Context context) {
        this.screen = routeListScreen;
        this.context = context;
    }

    @Override
    public void onNext() {
        ((NavigationMainActivity) this.context).getNavScreen().handleAction(ManeuverRequest.startForward((byte) 1, (short) 5, (NavigationMainActivity) this.screen.context));
    }

    @Override
    public void onPrevious() {
        ((NavigationMainActivity) this.context).getNavScreen().handleAction(ManeuverRequest.startForward((byte) 0, (short) 5, (NavigationMainActivity) this.screen.context));
    }
}
