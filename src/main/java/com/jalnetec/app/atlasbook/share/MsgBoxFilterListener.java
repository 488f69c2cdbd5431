/*
 * Reacts to edits in the message box's search field by handing the new text to the activity's UI
 * thread.
 */
package com.jalnetec.app.atlasbook.share;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the message list by the text typed in the search box.
 */
class MsgBoxFilterListener implements TextWatcher {
    final MsgBoxActivity activity;

    MsgBoxFilterListener(MsgBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change posts a new StatusTextUpdater, carrying this listener and the current text,
        // so its work runs on the UI thread rather than inside the watcher callback.
        activity.runOnUiThread(new StatusTextUpdater(this, s));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
