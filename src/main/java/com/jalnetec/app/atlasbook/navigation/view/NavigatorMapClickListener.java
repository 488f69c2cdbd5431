/*
 * Opens the favorite detail for the navigator screen's trip through TripUtils; while the screen
 * has no trip, the click is ignored.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.util.TripUtils;

class NavigatorMapClickListener implements View.OnClickListener {
    final NavigatorScreen screen;

    NavigatorMapClickListener(NavigatorScreen navigatorScreen) {
        this.screen = navigatorScreen;
    }

    @Override
    public void onClick(View v) {
        if (this.screen.trip != null) {
            TripUtils.openFavoriteDetail(this.screen.activity, this.screen.trip);
        }
    }
}
