/*
 * Opens the options of the navigator screen's activity on every click, with no state check.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

class NavigatorScreenClickListener implements View.OnClickListener {
    final NavigatorScreen screen;

    NavigatorScreenClickListener(NavigatorScreen navigatorScreen) {
        this.screen = navigatorScreen;
    }

    @Override
    public void onClick(View v) {
        this.screen.activity.showOptions();
    }
}
