/*
 * Swaps a button's background while it is touched: the pressed image on down, the normal image on
 * move or up. Returning false leaves every event unconsumed, so the view's own click handling
 * still runs.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.MotionEvent;
import android.view.View;

import com.alvedor.DROIDRAZR.R;

class ButtonBackgroundTouchListener implements View.OnTouchListener {
    final DetailViewActivity activity;

    final View view;

    ButtonBackgroundTouchListener(DetailViewActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking keeps only the action code.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            view.setBackgroundResource(R.drawable.go_btn_back);
        }
        // A move also restores the normal image, so dragging a finger off the button drops the
        // pressed look before release.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
            view.setBackgroundResource(R.drawable.go_btn);
        }
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            view.setBackgroundResource(R.drawable.go_btn);
        }
        return false;
    }
}
