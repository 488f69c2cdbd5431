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

    ButtonBackgroundTouchListener(DetailViewActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking with 255 keeps only the action code: 0 is down, 1 is up, 2 is move.
        if ((event.getAction() & 255) == 0) {
            view.setBackgroundResource(R.drawable.go_btn_back);
        }
        if ((event.getAction() & 255) == 2) {
            view.setBackgroundResource(R.drawable.go_btn);
        }
        if ((event.getAction() & 255) == 1) {
            view.setBackgroundResource(R.drawable.go_btn);
        }
        // Returning false leaves the event unconsumed so normal click handling still runs.
        return false;
    }
}
