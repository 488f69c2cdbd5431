/*
 * Editor-action handler that treats the keyboard's Done or Search action, or a hardware Enter key,
 * as a click on the activity's more button.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchSubmitListener implements TextView.OnEditorActionListener {
    final SingleSearchActivity activity;

    SearchSubmitListener(SingleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // For other action ids, only an Enter key event triggers the click; a null event is
        // ignored.
        if ((actionId != EditorInfo.IME_ACTION_DONE) && (actionId != EditorInfo.IME_ACTION_SEARCH)) {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                this.activity.moreButton.performClick();
            }
        } else {
            this.activity.moreButton.performClick();
        }

        // Always returns true, so every editor action is consumed even when no click happens.
        return true;
    }
}
