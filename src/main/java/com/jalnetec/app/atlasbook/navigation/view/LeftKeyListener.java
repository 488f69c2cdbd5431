/*
 * Moves focus to the options layout when the left D-pad key is pressed.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.KeyEvent;
import android.view.View;

class LeftKeyListener implements View.OnKeyListener {
    final RouteTypeSelectorScreen screen;

    LeftKeyListener(RouteTypeSelectorScreen routeTypeSelectorScreen) {
        this.screen = routeTypeSelectorScreen;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down (action 0) of keycode 21, Android's KEYCODE_DPAD_LEFT, is consumed;
        // anything else returns false.
        if (event.getAction() != 0 || keyCode != 21) {
            return false;
        }
        this.screen.optionsLayout.requestFocus();
        return true;
    }
}
