/*
 * Makes the keyboard's Done action work like the search button: it completes the address text,
 * then clicks fb_text_more.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

class LocWizardEditorActionListener implements TextView.OnEditorActionListener {
    final LocWizardActivity activity;

    LocWizardEditorActionListener(LocWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId,
            KeyEvent event) {
        // Completion runs before the click so the search sees the completed text. Returning true
        // consumes Done, and any other action returns false and keeps its normal handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.addressText.performCompletion();
            activity.findViewById(R.id.fb_text_more).performClick();
            return true;
        }
        return false;
    }
}
