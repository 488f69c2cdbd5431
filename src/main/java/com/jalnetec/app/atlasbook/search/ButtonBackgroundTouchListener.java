package com.jalnetec.app.atlasbook.search;

import android.view.MotionEvent;
import android.view.View;

import com.alvedor.DROIDRAZR.R;

/**
 * Swaps the button background while pressed and restores it on move or release.
 */
class ButtonBackgroundTouchListener implements View.OnTouchListener {
    final DetailViewActivity activity;

    final View view;

    ButtonBackgroundTouchListener(DetailViewActivity detailviewactivity, View view1) {
        activity = detailviewactivity;
        view = view1;
    }

    @Override
    public boolean onTouch(View view1, MotionEvent motionevent) {
        // Masking with 255 keeps only the action code: 0 is down, 1 is up, 2 is move.
        if ((motionevent.getAction() & 255) == 0) {
            view.setBackgroundResource(R.drawable.go_btn_back);
        }
        if ((motionevent.getAction() & 255) == 2) {
            view.setBackgroundResource(R.drawable.go_btn);
        }
        if ((motionevent.getAction() & 255) == 1) {
            view.setBackgroundResource(R.drawable.go_btn);
        }
        // Returning false leaves the event unconsumed so normal click handling still runs.
        return false;
    }
}
