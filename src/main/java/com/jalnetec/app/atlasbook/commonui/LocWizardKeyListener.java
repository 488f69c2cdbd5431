package com.jalnetec.app.atlasbook.commonui;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alvedor.DROIDRAZR.R;

class LocWizardKeyListener implements View.OnKeyListener {
    final LocWizardActivity activity;

    LocWizardKeyListener(LocWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode,
            KeyEvent event) {
        // Enter completes the text, presses the search button and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                activity.addressText.performCompletion();
                activity.findViewById(R.id.fb_text_more).performClick();
            }
            return true;
        }
        // The D-pad center shows the soft keyboard but returns false so normal handling goes on.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            ((InputMethodManager) activity.getSystemService("input_method"))
                    .showSoftInput(activity.addressText, 0);
            return false;
        }
        return false;
    }
}
