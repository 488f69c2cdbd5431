/*
 * Opens the route options through NavIntentHelper, passing the activity and the nav controller's
 * progress as read at click time, with flags false and true.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.util.NavIntentHelper;

class RouteOptionsClickListener implements View.OnClickListener {
    final RouteTypeSelectorScreen screen;

    RouteOptionsClickListener(RouteTypeSelectorScreen routeTypeSelectorScreen) {
        this.screen = routeTypeSelectorScreen;
    }

    @Override
    public void onClick(View v) {
        NavIntentHelper.openRouteOptions(this.screen.activity, this.screen.activity.getNavController().getProgress(), false, true);
    }
}
