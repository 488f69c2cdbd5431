/*
 * Hides the soft keyboard whenever the watched view is touched while the input method is active.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener implements View.OnTouchListener {

    final SingleSearchActivity owner;

    HideKeyboardTouchListener(SingleSearchActivity anOwner) {
        owner = anOwner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager immanager = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (immanager.isActive()) {
            immanager.hideSoftInputFromWindow(owner.searchBox.getWindowToken(), 0);
        }
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }

}
