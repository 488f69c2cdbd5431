/*
 * Treats a route tab gaining focus like a click on that tab by calling onRouteTabClick; losing
 * focus is ignored.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

class RouteTabFocusListener implements View.OnFocusChangeListener {
    final RouteTypeSelectorScreen screen;

    RouteTabFocusListener(RouteTypeSelectorScreen routeTypeSelectorScreen) {
        this.screen = routeTypeSelectorScreen;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.screen.onRouteTabClick(v);
        }
    }
}
