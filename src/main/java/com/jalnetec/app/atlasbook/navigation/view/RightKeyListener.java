/*
 * Moves focus to the route switcher when the right D-pad key is pressed.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.KeyEvent;
import android.view.View;

class RightKeyListener implements View.OnKeyListener {
    final RouteTypeSelectorScreen screen;

    RightKeyListener(RouteTypeSelectorScreen routeTypeSelectorScreen) {
        this.screen = routeTypeSelectorScreen;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down (action 0) of keycode 22, Android's KEYCODE_DPAD_RIGHT, is consumed;
        // anything else returns false.
        if (event.getAction() != 0 || keyCode != 22) {
            return false;
        }
        this.screen.routeSwitcher.requestFocus();
        return true;
    }
}
