/*
 * Dismisses the dialog first, then passes the activity held since construction to
 * AppNavigator.exitApp; the button index is ignored.
 */
package com.jalnetec.app.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The exit dialog's yes: the app exits.
 */
class ResetActivityClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    ResetActivityClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppNavigator.exitApp(this.activity);
    }
}
