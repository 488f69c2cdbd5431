/*
 * Shares an arrival estimate for the navigator screen's current trip through NavIntentHelper;
 * while the screen has no trip, the click does nothing.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.util.NavIntentHelper;

class NavigatorActionClickListener implements View.OnClickListener {
    final NavigatorScreen screen;

    NavigatorActionClickListener(NavigatorScreen navigatorScreen) {
        this.screen = navigatorScreen;
    }

    @Override
    public void onClick(View v) {
        if (this.screen.trip != null) {
            NavIntentHelper.shareArrivalEstimate(this.screen.activity, this.screen.trip);
        }
    }
}
