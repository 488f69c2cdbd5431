/*
 * Wraps another key listener for a search text view: pressing the D-pad center key opens the soft
 * keyboard for that view, and every key, the center key included, is then passed on to the wrapped
 * listener.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchKeyListener implements View.OnKeyListener {
    final SearchAutoCompleteTextView searchView;
    final Activity activity;
    final View.OnKeyListener delegate;

    SearchKeyListener(SearchAutoCompleteTextView searchTextView, Activity activity, View.OnKeyListener keyListener) {
        super();
        searchView = searchTextView;
        this.activity = activity;
        delegate = keyListener;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(searchView, 0);
        }

        // The event counts as handled only if the wrapped listener says so; with no wrapped
        // listener, this one never consumes a key.
        if (delegate != null) {
            return delegate.onKey(v, keyCode, event);
        } else {
            return false;
        }
    }
}
