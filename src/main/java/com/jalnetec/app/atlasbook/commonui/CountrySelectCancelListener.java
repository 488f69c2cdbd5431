/*
 * On cancel, sets the App2App country to an empty string and closes the activity, so a dismissed
 * dialog leaves no country chosen.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class CountrySelectCancelListener implements DialogInterface.OnCancelListener {
    final CountrySelectActivity activity;

    CountrySelectCancelListener(CountrySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        UiEngine.getInstance().getApp2AppManager().setCountry("");
        activity.finish();
    }
}
