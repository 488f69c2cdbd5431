/*
 * Turns presses and releases of the D-pad center key into synthetic ACTION_DOWN and ACTION_UP
 * MotionEvents at 0,0. It feeds them to the tray's touch listener on the handle, so the key acts
 * like a touch. It always returns false, leaving the key event unconsumed.
 */
package com.jalnetec.ui.tilemap.android;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

class TrayKeyListener implements View.OnKeyListener {
    final TrayHandle tray;

    TrayKeyListener(TrayHandle tray) {
        this.tray = tray;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            tray.lastEvent = MotionEvent.obtain(100,
                    System.currentTimeMillis(), MotionEvent.ACTION_DOWN,
                    0, 0, 1);

            tray.touchListener.onTouch(tray.handle, tray.lastEvent);
            // The event goes back to the pool as soon as the direct onTouch call returns, so the
            // listener must not keep a reference to it.
            tray.lastEvent.recycle();
        } else if ((event.getAction() == KeyEvent.ACTION_UP)
                && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            tray.lastEvent = MotionEvent.obtain(100,
                    System.currentTimeMillis(), MotionEvent.ACTION_UP, 0, 0,
                    1);

            tray.touchListener.onTouch(tray.handle, tray.lastEvent);
            tray.lastEvent.recycle();
        }
        return false;
    }
}
