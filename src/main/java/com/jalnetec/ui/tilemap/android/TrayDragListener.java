/*
 * Feeds each touch event to the tray's gesture detector first. When the detector does not consume
 * an ACTION_UP, the listener posts the tray's animation runnable. It always returns false, so the
 * touch is never reported as consumed.
 */
package com.jalnetec.ui.tilemap.android;

import android.view.MotionEvent;
import android.view.View;

class TrayDragListener implements View.OnTouchListener {
    int lastX;
    int lastY;
    boolean dragging;
    final TrayHandle tray;

    TrayDragListener(TrayHandle tray) {
        this.tray = tray;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (!tray.gestureDetector.onTouchEvent(event)) {

            // not handled by the gesture detector: animate on release
            if (action == MotionEvent.ACTION_UP) {
                tray.post(tray.animationRunnable);
            }
        }
        return false;
    }
}
