/*
 * Treats the keyboard's Done action as a search submit. It completes the search field and then
 * clicks the fb_text_more view, the same steps the Enter key listener takes.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

class FindMoviesEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final FindMoviesView view;

    FindMoviesEditorActionListener(FindMoviesView view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only Done is consumed; all other actions go to the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Completion runs before the click, so the click handler reads the field after
            // completion.
            view.searchField.performCompletion();
            view.findViewById(R.id.fb_text_more).performClick();
            return true;
        } else {
            return false;
        }
    }
}
