/*
 * Forwards each click on its view to refreshNavigation on the owning route type selector screen,
 * with no checks of its own.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final RouteTypeSelectorScreen screen;

    RefreshClickListener(RouteTypeSelectorScreen routeTypeSelectorScreen) {
        this.screen = routeTypeSelectorScreen;
    }

    @Override
    public void onClick(View v) {
        this.screen.refreshNavigation();
    }
}
