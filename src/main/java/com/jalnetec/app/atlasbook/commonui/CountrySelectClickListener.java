/*
 * Applies the country picked in the dialog. The clicked index selects an entry of countryCodes,
 * which always goes to the App2App manager and is also saved in AppSettings when dontShowAgain is
 * set; then the activity finishes.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;

// DialogInterface.OnClickListener for CountrySelectActivity
class CountrySelectClickListener implements DialogInterface.OnClickListener {
    final CountrySelectActivity activity;

    CountrySelectClickListener(CountrySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
            int which) {
        // which indexes countryCodes directly, so the dialog's items must have the same order and
        // length as countryCodes.
        if (activity.dontShowAgain)
            AppSettings.getInstance(activity).setApp2AppCountry(
                    activity.countryCodes[which]);
        UiEngine.getInstance().getApp2AppManager()
                .setCountry(activity.countryCodes[which]);
        activity.finish();
    }
}
