/*
 * Turns a back-key press into a call on the activity's own onKeyDown; every other key is left for
 * other handlers.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.commonui.KeyListener;

class BackKeyListener implements KeyListener {
    final SingleSearchActivity activity;

    BackKeyListener(SingleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A null event is passed, so the activity's onKeyDown must not read the event.
            this.activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            // Returning true consumes the back key; other keys return false.
            result = true;
        }

        return result;
    }
}
