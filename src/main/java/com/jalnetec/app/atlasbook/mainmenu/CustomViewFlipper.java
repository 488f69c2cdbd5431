/*
 * Adds swipe paging to a ViewFlipper by giving each touch to an optional GestureDetector before
 * normal dispatch.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

/**
 * A ViewFlipper that shows every touch to a gesture detector as well as to its pages, so swipes
 * flip the pages.
 */
public class CustomViewFlipper extends ViewFlipper {
    private GestureDetector gestureDetector;

    public CustomViewFlipper(Context context) {
        super(context);
    }

    public CustomViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureDetector(GestureDetector detector) {
        this.gestureDetector = detector;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector != null && gestureDetector.onTouchEvent(event);
        // super is always called, so pages still get the touch even when the detector took it; the
        // event counts as handled if either did, and with no detector touches dispatch as in a
        // plain ViewFlipper.
        return super.dispatchTouchEvent(event) || handled;
    }
}
