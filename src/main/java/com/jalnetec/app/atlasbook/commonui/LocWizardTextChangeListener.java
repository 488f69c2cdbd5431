/*
 * Connects the address field's text changes to the activity's text size update.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Resizes the address field's text whenever it changes (empty and non-empty input use different
 * sizes).
 */
class LocWizardTextChangeListener implements TextWatcher {
    final LocWizardActivity activity;

    LocWizardTextChangeListener(LocWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each change, once the text is final, so the size reflects the new content.
        activity.updateAddressTextSize();
    }

    /**
     * The before and on hooks are not needed; TextWatcher requires all three methods.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
