/*
 * Treats a hardware Enter press in the find-movies field as a submit. It completes the field and
 * clicks the fb_text_more view.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.KeyEvent;
import android.view.View;

import com.alvedor.DROIDRAZR.R;

class FindMoviesEnterKeyListener implements View.OnKeyListener {
    final FindMoviesView view;

    FindMoviesEnterKeyListener(FindMoviesView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false lets the key still reach the field.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            view.searchField.performCompletion();
            view.findViewById(R.id.fb_text_more).performClick();
        }
        return false;
    }
}
