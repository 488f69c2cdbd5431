/*
 * Mirrors the checkbox into the activity's dontShowAgain flag. The dialog's click listener reads
 * that flag to decide whether the chosen country is also saved in settings.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.widget.CompoundButton;

class CountrySelectCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CountrySelectActivity activity;

    CountrySelectCheckListener(CountrySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button,
            boolean isChecked) {
        if (isChecked)
            activity.dontShowAgain = true;
        else
            activity.dontShowAgain = false;
    }
}
