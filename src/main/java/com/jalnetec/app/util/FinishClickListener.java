/*
 * Only finishes the given activity; unlike FinishDialogListener, it does not dismiss the dialog
 * itself.
 */
package com.jalnetec.app.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the activity that showed the confirm dialog when no listener was given for its
 * positive button.
 */
class FinishClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
