/*
 * Passes every edit of the update text to FacebookUpdateActivity.updateCounter with the raw
 * onTextChanged arguments. The before-change and after-change hooks are empty, so the counter is
 * updated once per change.
 */
package com.jalnetec.app.atlasbook.share;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the typed length against the limit on the message counter.
 */
class FacebookTextWatcher implements TextWatcher {
    final FacebookUpdateActivity activity;

    FacebookTextWatcher(FacebookUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.updateCounter(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
