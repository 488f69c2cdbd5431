package com.jalnetec.ui.tilemap.android;

import android.view.MotionEvent;
import android.view.View;

/**
 * Removes pending message 0 from the tray's handler on touch.
 */

class TrayTouchListener implements View.OnTouchListener {
    /**
     * The tray whose pending open message is cancelled.
     */
    final TrayHandle tray;

    TrayTouchListener(TrayHandle tray) {
        this.tray = tray;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // cancel the pending open
        tray.handler.removeMessages(0);
        // Returns false so the touch still reaches the other listeners.
        return false;
    }
}
