/*
 * The dialog is dismissed before finish, so it is not left showing on an activity that is closing.
 */
package com.jalnetec.app.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the alert dialog and then the activity that showed it.
 */
class FinishDialogListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    FinishDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
