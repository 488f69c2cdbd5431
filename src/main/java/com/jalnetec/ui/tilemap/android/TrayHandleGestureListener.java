/*
 * Turns touch gestures on a tray handle into its open and close animation. A press on a handle in
 * the READY state moves it to ABOUT_TO_ANIMATE, records whether the content was already visible
 * and shows it so it can slide. A single tap then posts the handle's animation runnable. Scrolls
 * are consumed without moving anything, flings are declined, and each press clears the offsets
 * that setOffset stores.
 */
package com.jalnetec.ui.tilemap.android;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class TrayHandleGestureListener implements GestureDetector.OnGestureListener {

    final TrayHandle handle;

    float offsetX;

    float offsetY;

    TrayHandleGestureListener(final TrayHandle handle) {
        this.handle = handle;
    }

    public void setOffset(final int offsetX, final int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        offsetX = offsetY = 0;
        if (handle.state == TrayState.READY) {
            handle.state = TrayState.ABOUT_TO_ANIMATE;
            // The visibility before the press is kept in handle.opened, because the next line
            // makes hidden content visible and would otherwise lose that state.
            handle.opened = handle.content.getVisibility() == View.VISIBLE;
            if (!handle.opened)
                handle.content.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        handle.post(handle.animationRunnable);
        return true;
    }

}
